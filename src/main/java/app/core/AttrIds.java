/*
 * Holds 185 fixed int arrays in public static final fields and has no methods. A single static
 * initializer fills every field from literal values once, when the class is first initialized, and
 * callers then only read the fields. Most arrays list their values in ascending order and many
 * share values with other arrays, but each assignment builds its own array object. A few arrays
 * are empty and a few have exactly the same contents as another array. The fields are declared in
 * text order of their names but assigned in numeric order; Java only needs each final field
 * assigned once in the static block.
 */
package app.core;

/**
 * The class is final, so it cannot be subclassed. No constructor is declared, so Java supplies a
 * public no-argument one, but an instance has no state of its own and every value is reached
 * through the static fields.
 */
public final class AttrIds {
    /**
     * Each field is final, so its reference can never be replaced after the static block. The int
     * elements inside the array can still be written by any code that reads the field. Such a
     * write is seen by every later reader of that field, because all readers share the one array
     * object.
     */
    public static final int[] attrIdSet1;
    /**
     * The declarations are sorted by name as text, so attrIdSet10 and attrIdSet100 come before
     * attrIdSet11. Because none of these fields has an initializer on its declaration, moving a
     * declaration line has no effect on when or how it is filled.
     */
    public static final int[] attrIdSet10;
    public static final int[] attrIdSet100;
    public static final int[] attrIdSet101;
    public static final int[] attrIdSet102;
    public static final int[] attrIdSet103;
    public static final int[] attrIdSet104;
    public static final int[] attrIdSet105;
    public static final int[] attrIdSet106;
    public static final int[] attrIdSet107;
    public static final int[] attrIdSet108;
    public static final int[] attrIdSet109;
    public static final int[] attrIdSet11;
    public static final int[] attrIdSet110;
    public static final int[] attrIdSet111;
    public static final int[] attrIdSet112;
    public static final int[] attrIdSet113;
    public static final int[] attrIdSet114;
    public static final int[] attrIdSet115;
    public static final int[] attrIdSet116;
    public static final int[] attrIdSet117;
    public static final int[] attrIdSet118;
    public static final int[] attrIdSet119;
    public static final int[] attrIdSet12;
    public static final int[] attrIdSet120;
    public static final int[] attrIdSet121;
    public static final int[] attrIdSet122;
    public static final int[] attrIdSet123;
    public static final int[] attrIdSet124;
    public static final int[] attrIdSet125;
    public static final int[] attrIdSet126;
    public static final int[] attrIdSet127;
    public static final int[] attrIdSet128;
    public static final int[] attrIdSet129;
    public static final int[] attrIdSet13;
    public static final int[] attrIdSet130;
    public static final int[] attrIdSet131;
    public static final int[] attrIdSet132;
    public static final int[] attrIdSet133;
    public static final int[] attrIdSet134;
    public static final int[] attrIdSet135;
    public static final int[] attrIdSet136;
    public static final int[] attrIdSet137;
    public static final int[] attrIdSet138;
    public static final int[] attrIdSet139;
    public static final int[] attrIdSet14;
    public static final int[] attrIdSet140;
    public static final int[] attrIdSet141;
    public static final int[] attrIdSet142;
    public static final int[] attrIdSet143;
    public static final int[] attrIdSet144;
    public static final int[] attrIdSet145;
    public static final int[] attrIdSet146;
    public static final int[] attrIdSet147;
    public static final int[] attrIdSet148;
    public static final int[] attrIdSet149;
    public static final int[] attrIdSet15;
    public static final int[] attrIdSet150;
    public static final int[] attrIdSet151;
    public static final int[] attrIdSet152;
    public static final int[] attrIdSet153;
    public static final int[] attrIdSet154;
    public static final int[] attrIdSet155;
    public static final int[] attrIdSet156;
    public static final int[] attrIdSet157;
    public static final int[] attrIdSet158;
    public static final int[] attrIdSet159;
    public static final int[] attrIdSet16;
    public static final int[] attrIdSet160;
    public static final int[] attrIdSet161;
    public static final int[] attrIdSet162;
    public static final int[] attrIdSet163;
    public static final int[] attrIdSet164;
    public static final int[] attrIdSet165;
    public static final int[] attrIdSet166;
    public static final int[] attrIdSet167;
    public static final int[] attrIdSet168;
    public static final int[] attrIdSet169;
    public static final int[] attrIdSet17;
    public static final int[] attrIdSet170;
    public static final int[] attrIdSet171;
    public static final int[] attrIdSet172;
    public static final int[] attrIdSet173;
    public static final int[] attrIdSet174;
    public static final int[] attrIdSet175;
    public static final int[] attrIdSet176;
    public static final int[] attrIdSet177;
    public static final int[] attrIdSet178;
    public static final int[] attrIdSet179;
    public static final int[] attrIdSet18;
    public static final int[] attrIdSet180;
    public static final int[] attrIdSet181;
    public static final int[] attrIdSet182;
    public static final int[] attrIdSet183;
    public static final int[] attrIdSet184;
    public static final int[] attrIdSet185;
    public static final int[] attrIdSet19;
    /**
     * attrIdSet2 is declared after attrIdSet19 only because its name sorts there as text; the
     * static block still assigns it second, right after attrIdSet1.
     */
    public static final int[] attrIdSet2;
    public static final int[] attrIdSet20;
    public static final int[] attrIdSet21;
    public static final int[] attrIdSet22;
    public static final int[] attrIdSet23;
    public static final int[] attrIdSet24;
    public static final int[] attrIdSet25;
    public static final int[] attrIdSet26;
    public static final int[] attrIdSet27;
    public static final int[] attrIdSet28;
    public static final int[] attrIdSet29;
    public static final int[] attrIdSet3;
    public static final int[] attrIdSet30;
    public static final int[] attrIdSet31;
    public static final int[] attrIdSet32;
    public static final int[] attrIdSet33;
    public static final int[] attrIdSet34;
    public static final int[] attrIdSet35;
    public static final int[] attrIdSet36;
    public static final int[] attrIdSet37;
    public static final int[] attrIdSet38;
    public static final int[] attrIdSet39;
    public static final int[] attrIdSet4;
    public static final int[] attrIdSet40;
    public static final int[] attrIdSet41;
    public static final int[] attrIdSet42;
    public static final int[] attrIdSet43;
    public static final int[] attrIdSet44;
    public static final int[] attrIdSet45;
    public static final int[] attrIdSet46;
    public static final int[] attrIdSet47;
    public static final int[] attrIdSet48;
    public static final int[] attrIdSet49;
    public static final int[] attrIdSet5;
    public static final int[] attrIdSet50;
    public static final int[] attrIdSet51;
    public static final int[] attrIdSet52;
    public static final int[] attrIdSet53;
    public static final int[] attrIdSet54;
    public static final int[] attrIdSet55;
    public static final int[] attrIdSet56;
    public static final int[] attrIdSet57;
    public static final int[] attrIdSet58;
    public static final int[] attrIdSet59;
    public static final int[] attrIdSet6;
    public static final int[] attrIdSet60;
    public static final int[] attrIdSet61;
    public static final int[] attrIdSet62;
    public static final int[] attrIdSet63;
    public static final int[] attrIdSet64;
    public static final int[] attrIdSet65;
    public static final int[] attrIdSet66;
    public static final int[] attrIdSet67;
    public static final int[] attrIdSet68;
    public static final int[] attrIdSet69;
    public static final int[] attrIdSet7;
    public static final int[] attrIdSet70;
    public static final int[] attrIdSet71;
    public static final int[] attrIdSet72;
    public static final int[] attrIdSet73;
    public static final int[] attrIdSet74;
    public static final int[] attrIdSet75;
    public static final int[] attrIdSet76;
    public static final int[] attrIdSet77;
    public static final int[] attrIdSet78;
    public static final int[] attrIdSet79;
    public static final int[] attrIdSet8;
    public static final int[] attrIdSet80;
    public static final int[] attrIdSet81;
    public static final int[] attrIdSet82;
    public static final int[] attrIdSet83;
    public static final int[] attrIdSet84;
    public static final int[] attrIdSet85;
    public static final int[] attrIdSet86;
    public static final int[] attrIdSet87;
    public static final int[] attrIdSet88;
    public static final int[] attrIdSet89;
    public static final int[] attrIdSet9;
    public static final int[] attrIdSet90;
    public static final int[] attrIdSet91;
    public static final int[] attrIdSet92;
    public static final int[] attrIdSet93;
    public static final int[] attrIdSet94;
    public static final int[] attrIdSet95;
    public static final int[] attrIdSet96;
    public static final int[] attrIdSet97;
    public static final int[] attrIdSet98;
    public static final int[] attrIdSet99;

    static {
        // The static block runs once, top to bottom, during class initialization, and no
        // assignment reads another field, so the order of the assignments changes no result.
        // attrIdSet1 holds 29 ascending values, all between 2130968650 and 2130969659. Six of
        // them, 2130968861 through 2130968866 in a row, also appear in attrIdSet177, as do
        // 2130969225, 2130969380, 2130969542 and 2130969647.
        attrIdSet1 = new int[]{
                2130968650,
                2130968657,
                2130968658,
                2130968861,
                2130968862,
                2130968863,
                2130968864,
                2130968865,
                2130968866,
                2130968905,
                2130968930,
                2130968931,
                2130968958,
                2130969055,
                2130969062,
                2130969070,
                2130969071,
                2130969074,
                2130969089,
                2130969110,
                2130969225,
                2130969325,
                2130969380,
                2130969405,
                2130969406,
                2130969542,
                2130969546,
                2130969647,
                2130969659
        };
        // attrIdSet2 holds a single value. That same value is the first entry of attrIdSet55 and
        // of attrIdSet89, but each of those fields is a separate array.
        attrIdSet2 = new int[]{16842931};
        // attrIdSet3 holds a single value. The same value also appears inside attrIdSet33,
        // attrIdSet50, attrIdSet51, attrIdSet53, attrIdSet109, attrIdSet175 and attrIdSet178.
        attrIdSet3 = new int[]{16843071};
        // attrIdSet4 is built empty with new int[]{}, so its length is 0 and a loop over it runs
        // zero times. This gives the same contents as the new int[0] form used for attrIdSet81 to
        // attrIdSet83, but it is a separate object.
        attrIdSet4 = new int[]{};
        // attrIdSet5 has six ascending values. Five of them, every value except 2130968823, also
        // occur in attrIdSet1.
        attrIdSet5 = new int[]{
                2130968650,
                2130968657,
                2130968823,
                2130969055,
                2130969546,
                2130969659
        };
        // attrIdSet6 is a two-value array; neither value appears in any other array of the class.
        attrIdSet6 = new int[]{2130968983, 2130969095};
        // attrIdSet7 holds two ascending values.
        attrIdSet7 = new int[]{2130968612, 2130968614};
        // attrIdSet8 holds one value.
        attrIdSet8 = new int[]{2130968629};
        // attrIdSet9 has eight ascending values. Its first value, 16842994, recurs in
        // attrIdSet131, attrIdSet132, attrIdSet133, attrIdSet148, attrIdSet171 and attrIdSet185.
        // 2130969213 and 2130969214 also sit in the long run inside attrIdSet21.
        attrIdSet9 = new int[]{
                16842994,
                2130968710,
                2130968711,
                2130969213,
                2130969214,
                2130969321,
                2130969491,
                2130969503
        };
        // attrIdSet10 has the same six values in the same order as attrIdSet162, but they are two
        // distinct objects. So attrIdSet10 == attrIdSet162 is false, and so is
        // attrIdSet10.equals(attrIdSet162), because array equals compares identity;
        // java.util.Arrays.equals returns true for them.
        attrIdSet10 = new int[]{
                16843036,
                16843156,
                16843157,
                16843158,
                16843532,
                16843533
        };
        // attrIdSet11 holds two values. 16843161 is also the first entry of attrIdSet12 and the
        // only entry of attrIdSet163.
        attrIdSet11 = new int[]{16842960, 16843161};
        // attrIdSet12 has four ascending values: 16843161 followed by the three consecutive values
        // 16843849 to 16843851.
        attrIdSet12 = new int[]{
                16843161,
                16843849,
                16843850,
                16843851
        };
        // attrIdSet13 has eight ascending values, three in the lower numeric band and five in the
        // higher one. Its 2130968958 is one of the most shared values in the class; attrIdSet1,
        // attrIdSet28, attrIdSet63, attrIdSet65, attrIdSet97, attrIdSet121, attrIdSet123 and
        // attrIdSet156 also contain it.
        attrIdSet13 = new int[]{
                16842964,
                16843919,
                16844096,
                2130968958,
                2130968984,
                2130969202,
                2130969203,
                2130969536
        };
        // attrIdSet14 covers 2130969530 to 2130969534 except 2130969532. That skipped value
        // appears in attrIdSet101.
        attrIdSet14 = new int[]{
                2130969530,
                2130969531,
                2130969533,
                2130969534
        };
        // attrIdSet15 holds two consecutive values, 2130969200 and 2130969201.
        attrIdSet15 = new int[]{2130969200, 2130969201};
        // attrIdSet16 is a second empty array, built with new int[]{} like attrIdSet4. It has
        // length 0 and is not the same object as attrIdSet4.
        attrIdSet16 = new int[]{};
        // attrIdSet17 pairs one lower-band value with three higher ones. The last two, 2130969645
        // and 2130969646, are consecutive.
        attrIdSet17 = new int[]{
                16843033,
                2130969521,
                2130969645,
                2130969646
        };
        // attrIdSet18 has 16843074 and then 2130969640 to 2130969642 in a row. 16843074 also
        // appears in attrIdSet167.
        attrIdSet18 = new int[]{
                16843074,
                2130969640,
                2130969641,
                2130969642
        };
        // attrIdSet19 holds seven lower-band values in ascending order, including the run 16843117
        // to 16843120. Its first value, 16842804, also leads attrIdSet20, attrIdSet106,
        // attrIdSet176 and attrIdSet178.
        attrIdSet19 = new int[]{
                16842804,
                16843117,
                16843118,
                16843119,
                16843120,
                16843666,
                16843667
        };
        // attrIdSet20 has 22 ascending values. It includes the runs 2130968642 to 2130968646 and
        // 2130968940 to 2130968943, then 2130968945 to 2130968948. Its 2130969034, 2130969043,
        // 2130969594 and 2130969623 are also the last four entries of attrIdSet173.
        attrIdSet20 = new int[]{
                16842804,
                2130968642,
                2130968643,
                2130968644,
                2130968645,
                2130968646,
                2130968940,
                2130968941,
                2130968942,
                2130968943,
                2130968945,
                2130968946,
                2130968947,
                2130968948,
                2130968961,
                2130969012,
                2130969034,
                2130969043,
                2130969136,
                2130969206,
                2130969594,
                2130969623
        };
        // attrIdSet21 is the largest array here, with 127 ascending values: two in the lower band
        // and 125 in the higher. The opening run 2130968576 to 2130968608 skips only 2130968589,
        // which appears in attrIdSet111. Adding or removing a value in the middle shifts the
        // position of every later entry by one.
        attrIdSet21 = new int[]{
                16842839,
                16842926,
                2130968576,
                2130968577,
                2130968578,
                2130968579,
                2130968580,
                2130968581,
                2130968582,
                2130968583,
                2130968584,
                2130968585,
                2130968586,
                2130968587,
                2130968588,
                2130968590,
                2130968591,
                2130968592,
                2130968593,
                2130968594,
                2130968595,
                2130968596,
                2130968597,
                2130968598,
                2130968599,
                2130968600,
                2130968601,
                2130968602,
                2130968603,
                2130968604,
                2130968605,
                2130968606,
                2130968607,
                2130968608,
                2130968613,
                2130968618,
                2130968619,
                2130968620,
                2130968621,
                2130968641,
                2130968684,
                2130968703,
                2130968704,
                2130968705,
                2130968706,
                2130968707,
                2130968713,
                2130968714,
                2130968775,
                2130968786,
                2130968831,
                2130968832,
                2130968833,
                2130968834,
                2130968835,
                2130968836,
                2130968837,
                2130968844,
                2130968845,
                2130968852,
                2130968876,
                2130968921,
                2130968926,
                2130968927,
                2130968932,
                2130968934,
                2130968950,
                2130968951,
                2130968954,
                2130968955,
                2130968957,
                2130969070,
                2130969087,
                2130969209,
                2130969210,
                2130969211,
                2130969212,
                2130969215,
                2130969216,
                2130969217,
                2130969218,
                2130969219,
                2130969220,
                2130969221,
                2130969222,
                2130969223,
                2130969352,
                2130969353,
                2130969354,
                2130969379,
                2130969381,
                2130969411,
                2130969413,
                2130969414,
                2130969415,
                2130969441,
                2130969446,
                2130969448,
                2130969449,
                2130969514,
                2130969515,
                2130969559,
                2130969605,
                2130969607,
                2130969608,
                2130969609,
                2130969611,
                2130969612,
                2130969613,
                2130969614,
                2130969618,
                2130969619,
                2130969661,
                2130969662,
                2130969665,
                2130969666,
                2130969702,
                2130969713,
                2130969714,
                2130969715,
                2130969716,
                2130969717,
                2130969718,
                2130969719,
                2130969720,
                2130969721,
                2130969722
        };
        // attrIdSet22 holds one value, 2130969424. That value also appears in attrIdSet128 and
        // attrIdSet166.
        attrIdSet22 = new int[]{2130969424};
        // attrIdSet23 holds two ascending values.
        attrIdSet23 = new int[]{2130968639, 2130968935};
        // attrIdSet24 holds two ascending values.
        attrIdSet24 = new int[]{2130969224, 2130969416};
        // attrIdSet25 pairs one lower-band value with 2130969448, which is also in attrIdSet21.
        attrIdSet25 = new int[]{16843534, 2130969448};
        // attrIdSet26 has seven ascending values, all in the higher band.
        attrIdSet26 = new int[]{
                2130968651,
                2130968661,
                2130968663,
                2130969072,
                2130969259,
                2130969332,
                2130969701
        };
        // attrIdSet27 has nine ascending values. Its 2130969674 also appears in attrIdSet154.
        attrIdSet27 = new int[]{
                16843065,
                2130969060,
                2130969090,
                2130969290,
                2130969480,
                2130969483,
                2130969674,
                2130969677,
                2130969679
        };
        // attrIdSet28 has 11 ascending values, with the five consecutive values 2130968998 to
        // 2130969002 in the middle. Its last three values, 2130969345, 2130969347 and 2130969348,
        // are the first three of attrIdSet78.
        attrIdSet28 = new int[]{
                2130968659,
                2130968958,
                2130968998,
                2130968999,
                2130969000,
                2130969001,
                2130969002,
                2130969063,
                2130969345,
                2130969347,
                2130969348
        };
        // attrIdSet29 holds one value.
        attrIdSet29 = new int[]{2130969104};
        // attrIdSet30 has 18 ascending values. It runs from 2130968673 to 2130968681 except
        // 2130968678, and that skipped value is the only entry of attrIdSet146. It also contains
        // all four values of attrIdSet78, along with the pair 2130969453 and 2130969456 that forms
        // attrIdSet104.
        attrIdSet30 = new int[]{
                16843039,
                16843840,
                2130968659,
                2130968673,
                2130968674,
                2130968675,
                2130968676,
                2130968677,
                2130968679,
                2130968680,
                2130968681,
                2130969050,
                2130969345,
                2130969347,
                2130969348,
                2130969351,
                2130969453,
                2130969456
        };
        // attrIdSet31 holds one value.
        attrIdSet31 = new int[]{2130968625};
        // attrIdSet32 holds two ascending values.
        attrIdSet32 = new int[]{2130969410, 2130969478};
        // attrIdSet33 has 13 ascending values. The run 2130968717 to 2130968723 skips 2130968720,
        // which appears in attrIdSet101. Its values 2130968867, 2130968868, 2130968870, 2130968871
        // and 2130968873 are a subset of the unbroken run 2130968867 to 2130968873 in
        // attrIdSet151.
        attrIdSet33 = new int[]{
                16843071,
                16843072,
                2130968717,
                2130968718,
                2130968719,
                2130968721,
                2130968722,
                2130968723,
                2130968867,
                2130968868,
                2130968870,
                2130968871,
                2130968873
        };
        // attrIdSet34 has 27 ascending values between 2130968725 and 2130968767. Eleven of them
        // are also in attrIdSet36: 2130968735, 2130968738, 2130968739, 2130968745, 2130968753 to
        // 2130968755, 2130968757, and 2130968765 to 2130968767.
        attrIdSet34 = new int[]{
                2130968725,
                2130968726,
                2130968727,
                2130968728,
                2130968729,
                2130968730,
                2130968731,
                2130968735,
                2130968738,
                2130968739,
                2130968740,
                2130968741,
                2130968745,
                2130968750,
                2130968753,
                2130968754,
                2130968755,
                2130968757,
                2130968758,
                2130968759,
                2130968760,
                2130968761,
                2130968762,
                2130968763,
                2130968765,
                2130968766,
                2130968767
        };
        // attrIdSet35 holds six ascending values from the same numeric stretch as attrIdSet34 and
        // attrIdSet36. It shares only 2130968769 with attrIdSet36.
        attrIdSet35 = new int[]{
                2130968733,
                2130968734,
                2130968736,
                2130968737,
                2130968744,
                2130968769
        };
        // attrIdSet36 has 20 ascending values, 2130968732 to 2130968769. The values of attrIdSet57
        // (2130968742, 2130968746, 2130968752) fall inside this span, but none of them appears
        // here, in attrIdSet34 or in attrIdSet35.
        attrIdSet36 = new int[]{
                2130968732,
                2130968735,
                2130968738,
                2130968739,
                2130968745,
                2130968747,
                2130968748,
                2130968749,
                2130968751,
                2130968753,
                2130968754,
                2130968755,
                2130968756,
                2130968757,
                2130968764,
                2130968765,
                2130968766,
                2130968767,
                2130968768,
                2130968769
        };
        // attrIdSet37 has six ascending values. All six also occur in attrIdSet169 and
        // attrIdSet170, each of which adds four more.
        attrIdSet37 = new int[]{
                16843247,
                16843248,
                16843249,
                2130968929,
                2130969552,
                2130969553
        };
        // attrIdSet38 holds one value.
        attrIdSet38 = new int[]{2130968776};
        // attrIdSet39 has one lower-band value followed by the consecutive 2130968772 to
        // 2130968774.
        attrIdSet39 = new int[]{
                16843016,
                2130968772,
                2130968773,
                2130968774
        };
        // attrIdSet40 has 42 ascending values: seven lower-band values, then a long stretch
        // starting at 2130968779 with small gaps. It contains the pair 2130969453 and 2130969456
        // that forms attrIdSet104, along with 2130969426, which also sits beside that pair in
        // attrIdSet65, attrIdSet97 and attrIdSet101.
        attrIdSet40 = new int[]{
                16842804,
                16842901,
                16842904,
                16842923,
                16843039,
                16843087,
                16843237,
                2130968779,
                2130968781,
                2130968784,
                2130968785,
                2130968787,
                2130968788,
                2130968789,
                2130968791,
                2130968792,
                2130968793,
                2130968794,
                2130968795,
                2130968796,
                2130968797,
                2130968802,
                2130968803,
                2130968804,
                2130968806,
                2130968816,
                2130968817,
                2130968818,
                2130968819,
                2130968820,
                2130968821,
                2130968822,
                2130968973,
                2130969061,
                2130969076,
                2130969081,
                2130969426,
                2130969453,
                2130969456,
                2130969486,
                2130969620,
                2130969625
        };
        // attrIdSet41 has seven ascending values. 2130969450 and 2130969506 also appear in
        // attrIdSet98, and 2130968778 is one above attrIdSet98's first value.
        attrIdSet41 = new int[]{
                2130968778,
                2130968798,
                2130968799,
                2130968800,
                2130969450,
                2130969504,
                2130969506
        };
        // attrIdSet42 has seven ascending values. Its first value, 2130968830, also appears in
        // attrIdSet61 and attrIdSet21.
        attrIdSet42 = new int[]{
                2130968830,
                2130969257,
                2130969264,
                2130969539,
                2130969617,
                2130969624,
                2130969699
        };
        // attrIdSet43 has 2130969091, 2130969093 and 2130969094. 2130969092, the value that is
        // missing from this run, is in attrIdSet90.
        attrIdSet43 = new int[]{
                2130969091,
                2130969093,
                2130969094
        };
        // attrIdSet44 holds two values, 2130968812 and 2130968815. 2130968813 is in attrIdSet45
        // and 2130968814 is in attrIdSet107, so together these three fields cover 812 to 815.
        attrIdSet44 = new int[]{2130968812, 2130968815};
        // attrIdSet45 holds three ascending values. Its 2130969250 is the only entry of
        // attrIdSet141.
        attrIdSet45 = new int[]{2130968813, 2130969250, 2130969451};
        // attrIdSet46 has 20 ascending values, including the consecutive run 2130968986 to
        // 2130968992.
        attrIdSet46 = new int[]{
                2130968827,
                2130968828,
                2130968874,
                2130968986,
                2130968987,
                2130968988,
                2130968989,
                2130968990,
                2130968991,
                2130968992,
                2130968997,
                2130969045,
                2130969263,
                2130969431,
                2130969433,
                2130969537,
                2130969647,
                2130969649,
                2130969650,
                2130969660
        };
        // attrIdSet47 holds two consecutive values.
        attrIdSet47 = new int[]{2130969144, 2130969145};
        // attrIdSet48 has five ascending values. Its first value, 16843173, also leads
        // attrIdSet75.
        attrIdSet48 = new int[]{
                16843173,
                16843551,
                16844359,
                2130968626,
                2130969131
        };
        // attrIdSet49 has four ascending values. 2130968715 is also the first entry of
        // attrIdSet102 and attrIdSet103.
        attrIdSet49 = new int[]{
                16843015,
                2130968708,
                2130968715,
                2130968716
        };
        // attrIdSet50 has 109 ascending values. The run 2130969146 to 2130969196 is unbroken
        // except for 2130969188, which appears in attrIdSet55. The run 2130969014 to 2130969032
        // skips 2130969027. attrIdSet53 repeats all of these values except the final 2130969704.
        attrIdSet50 = new int[]{
                16842948,
                16842960,
                16842972,
                16842996,
                16842997,
                16842999,
                16843000,
                16843001,
                16843002,
                16843039,
                16843040,
                16843071,
                16843072,
                16843551,
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843701,
                16843702,
                16843770,
                16843840,
                2130968630,
                2130968668,
                2130968669,
                2130968670,
                2130968770,
                2130968857,
                2130968939,
                2130969014,
                2130969015,
                2130969016,
                2130969017,
                2130969018,
                2130969019,
                2130969020,
                2130969021,
                2130969022,
                2130969023,
                2130969024,
                2130969025,
                2130969026,
                2130969028,
                2130969029,
                2130969030,
                2130969031,
                2130969032,
                2130969146,
                2130969147,
                2130969148,
                2130969149,
                2130969150,
                2130969151,
                2130969152,
                2130969153,
                2130969154,
                2130969155,
                2130969156,
                2130969157,
                2130969158,
                2130969159,
                2130969160,
                2130969161,
                2130969162,
                2130969163,
                2130969164,
                2130969165,
                2130969166,
                2130969167,
                2130969168,
                2130969169,
                2130969170,
                2130969171,
                2130969172,
                2130969173,
                2130969174,
                2130969175,
                2130969176,
                2130969177,
                2130969178,
                2130969179,
                2130969180,
                2130969181,
                2130969182,
                2130969183,
                2130969184,
                2130969185,
                2130969186,
                2130969187,
                2130969189,
                2130969190,
                2130969191,
                2130969192,
                2130969193,
                2130969194,
                2130969195,
                2130969196,
                2130969315,
                2130969316,
                2130969360,
                2130969369,
                2130969683,
                2130969685,
                2130969704
        };
        // attrIdSet51 has 90 ascending values. It shares the same two long runs as attrIdSet50,
        // with the same gaps at 2130969027 and 2130969188, but its lower-band opening differs and
        // it ends with 2130969199. It also contains 2130969138, which appears in attrIdSet117.
        attrIdSet51 = new int[]{
                16842948,
                16842965,
                16842966,
                16842967,
                16842968,
                16842969,
                16842972,
                16843039,
                16843040,
                16843071,
                16843072,
                16843699,
                16843700,
                16843840,
                2130968668,
                2130968669,
                2130968670,
                2130968770,
                2130968854,
                2130968857,
                2130969014,
                2130969015,
                2130969016,
                2130969017,
                2130969018,
                2130969019,
                2130969020,
                2130969021,
                2130969022,
                2130969023,
                2130969024,
                2130969025,
                2130969026,
                2130969028,
                2130969029,
                2130969030,
                2130969031,
                2130969032,
                2130969138,
                2130969146,
                2130969147,
                2130969148,
                2130969149,
                2130969150,
                2130969151,
                2130969152,
                2130969153,
                2130969154,
                2130969155,
                2130969156,
                2130969157,
                2130969158,
                2130969159,
                2130969160,
                2130969161,
                2130969162,
                2130969163,
                2130969164,
                2130969165,
                2130969166,
                2130969167,
                2130969168,
                2130969169,
                2130969170,
                2130969171,
                2130969172,
                2130969173,
                2130969174,
                2130969175,
                2130969176,
                2130969177,
                2130969178,
                2130969179,
                2130969180,
                2130969181,
                2130969182,
                2130969183,
                2130969184,
                2130969185,
                2130969186,
                2130969187,
                2130969189,
                2130969190,
                2130969191,
                2130969192,
                2130969193,
                2130969194,
                2130969195,
                2130969196,
                2130969199
        };
        // attrIdSet52 holds two ascending values.
        attrIdSet52 = new int[]{2130968859, 2130969374};
        // attrIdSet53 has 111 ascending values. It holds every value of attrIdSet50 except
        // 2130969704 and adds three: 16843189, 16843190 and 2130968920. So 109 − 1 + 3 = 111.
        attrIdSet53 = new int[]{
                16842948,
                16842960,
                16842972,
                16842996,
                16842997,
                16842999,
                16843000,
                16843001,
                16843002,
                16843039,
                16843040,
                16843071,
                16843072,
                16843189,
                16843190,
                16843551,
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843701,
                16843702,
                16843770,
                16843840,
                2130968630,
                2130968668,
                2130968669,
                2130968670,
                2130968770,
                2130968857,
                2130968920,
                2130968939,
                2130969014,
                2130969015,
                2130969016,
                2130969017,
                2130969018,
                2130969019,
                2130969020,
                2130969021,
                2130969022,
                2130969023,
                2130969024,
                2130969025,
                2130969026,
                2130969028,
                2130969029,
                2130969030,
                2130969031,
                2130969032,
                2130969146,
                2130969147,
                2130969148,
                2130969149,
                2130969150,
                2130969151,
                2130969152,
                2130969153,
                2130969154,
                2130969155,
                2130969156,
                2130969157,
                2130969158,
                2130969159,
                2130969160,
                2130969161,
                2130969162,
                2130969163,
                2130969164,
                2130969165,
                2130969166,
                2130969167,
                2130969168,
                2130969169,
                2130969170,
                2130969171,
                2130969172,
                2130969173,
                2130969174,
                2130969175,
                2130969176,
                2130969177,
                2130969178,
                2130969179,
                2130969180,
                2130969181,
                2130969182,
                2130969183,
                2130969184,
                2130969185,
                2130969186,
                2130969187,
                2130969189,
                2130969190,
                2130969191,
                2130969192,
                2130969193,
                2130969194,
                2130969195,
                2130969196,
                2130969315,
                2130969316,
                2130969360,
                2130969369,
                2130969683,
                2130969685
        };
        // attrIdSet54 holds two ascending values.
        attrIdSet54 = new int[]{2130969130, 2130969535};
        // attrIdSet55 has seven ascending values. It begins with the single value of attrIdSet2
        // and contains 2130969188, the one value skipped in the long runs of attrIdSet50,
        // attrIdSet51 and attrIdSet53.
        attrIdSet55 = new int[]{
                16842931,
                2130969141,
                2130969142,
                2130969143,
                2130969188,
                2130969197,
                2130969198
        };
        // attrIdSet56 has 2130968640 and then 2130968899 to 2130968907, skipping 2130968905. That
        // skipped value appears in attrIdSet1, and the result is nine entries.
        attrIdSet56 = new int[]{
                2130968640,
                2130968899,
                2130968900,
                2130968901,
                2130968902,
                2130968903,
                2130968904,
                2130968906,
                2130968907
        };
        // attrIdSet57 holds three ascending values.
        attrIdSet57 = new int[]{2130968742, 2130968746, 2130968752};
        // attrIdSet58 holds one value.
        attrIdSet58 = new int[]{2130969407};
        // attrIdSet59 has 14 ascending values, and every one of them also occurs in attrIdSet127
        // and attrIdSet165. It includes the run 2130969434 to 2130969438.
        attrIdSet59 = new int[]{
                2130968615,
                2130968616,
                2130968666,
                2130968667,
                2130968702,
                2130969375,
                2130969376,
                2130969434,
                2130969435,
                2130969436,
                2130969437,
                2130969438,
                2130969672,
                2130969691
        };
        // attrIdSet60 has 12 ascending values: the six consecutive lower-band values 16843250 to
        // 16843255, then six higher-band values.
        attrIdSet60 = new int[]{
                16843250,
                16843251,
                16843252,
                16843253,
                16843254,
                16843255,
                2130968922,
                2130968923,
                2130968924,
                2130968928,
                2130969328,
                2130969382
        };
        // attrIdSet61 has eight ascending values, all in the higher band.
        attrIdSet61 = new int[]{
                2130968636,
                2130968637,
                2130968665,
                2130968830,
                2130968944,
                2130969049,
                2130969513,
                2130969628
        };
        // attrIdSet62 holds one value, 2130969696, which is also the last entry of attrIdSet92.
        attrIdSet62 = new int[]{2130969696};
        // attrIdSet63 has six ascending values. 2130969061 and 2130969486 also appear together in
        // attrIdSet40 and attrIdSet65.
        attrIdSet63 = new int[]{
                2130968826,
                2130968958,
                2130968993,
                2130969061,
                2130969486,
                2130969501
        };
        // attrIdSet64 holds two consecutive values. The first is the only entry of attrIdSet66.
        attrIdSet64 = new int[]{2130968671, 2130968672};
        // attrIdSet65 has 17 ascending values. Its ending 2130969426, 2130969453, 2130969456,
        // 2130969486 matches the same four values in attrIdSet40.
        attrIdSet65 = new int[]{
                16842766,
                2130968659,
                2130968660,
                2130968683,
                2130968958,
                2130968973,
                2130969003,
                2130969004,
                2130969061,
                2130969073,
                2130969262,
                2130969398,
                2130969426,
                2130969453,
                2130969456,
                2130969486,
                2130969694
        };
        // attrIdSet66 is a one-value array whose value is the first entry of attrIdSet64.
        attrIdSet66 = new int[]{2130968671};
        // attrIdSet67 holds two ascending values.
        attrIdSet67 = new int[]{2130969119, 2130969207};
        // attrIdSet68 is the seven consecutive values 2130969035 to 2130969041. It is followed by
        // 2130969042 to 2130969044 in attrIdSet69.
        attrIdSet68 = new int[]{
                2130969035,
                2130969036,
                2130969037,
                2130969038,
                2130969039,
                2130969040,
                2130969041
        };
        // attrIdSet69 has ten ascending values: five lower-band values, then 2130969033,
        // 2130969042 to 2130969044, and 2130969690. 2130969043 is also in attrIdSet20 and
        // attrIdSet173.
        attrIdSet69 = new int[]{
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130969033,
                2130969042,
                2130969043,
                2130969044,
                2130969690
        };
        // attrIdSet70 holds four ascending values. 2130969079 and 2130969082 also appear in
        // attrIdSet97.
        attrIdSet70 = new int[]{
                2130968780,
                2130969075,
                2130969079,
                2130969082
        };
        // attrIdSet71 holds three ascending values.
        attrIdSet71 = new int[]{16843017, 16843264, 2130969046};
        // attrIdSet72 holds three values. attrIdSet73 has the same values minus the middle one,
        // 16842960.
        attrIdSet72 = new int[]{16842755, 16842960, 16842961};
        // attrIdSet73 is attrIdSet72 without 16842960. Its two values are kept in the same
        // relative order.
        attrIdSet73 = new int[]{16842755, 16842961};
        // attrIdSet74 has 12 ascending lower-band values, including the runs 16843169 to 16843172
        // and 16844048 to 16844051.
        attrIdSet74 = new int[]{
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051
        };
        // attrIdSet75 holds two values. The first also leads attrIdSet48, and the second,
        // 16844052, directly follows the last value of attrIdSet74.
        attrIdSet75 = new int[]{16843173, 16844052};
        // attrIdSet76 has nine ascending values, including the run 2130969427 to 2130969429.
        attrIdSet76 = new int[]{
                2130968628,
                2130968701,
                2130968875,
                2130968896,
                2130969343,
                2130969427,
                2130969428,
                2130969429,
                2130969706
        };
        // attrIdSet77 holds one value.
        attrIdSet77 = new int[]{2130969703};
        // attrIdSet78 holds four ascending values, all of which also appear in attrIdSet30. The
        // first three also end attrIdSet28.
        attrIdSet78 = new int[]{
                2130969345,
                2130969347,
                2130969348,
                2130969351
        };
        // attrIdSet79 has 18 ascending values. It opens with the ten consecutive values 16843551
        // to 16843560, then has 16843770 and 16843840, then six higher-band values.
        attrIdSet79 = new int[]{
                16843551,
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130968898,
                2130969048,
                2130969315,
                2130969317,
                2130969683,
                2130969685
        };
        // attrIdSet80 has 20 values. It is attrIdSet79 without 16843552 and 16843553, plus
        // 2130969708 to 2130969711 at the end. Its first 16 values match those of attrIdSet85.
        attrIdSet80 = new int[]{
                16843551,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130968898,
                2130969048,
                2130969315,
                2130969317,
                2130969683,
                2130969685,
                2130969708,
                2130969709,
                2130969710,
                2130969711
        };
        // attrIdSet81, attrIdSet82 and attrIdSet83 are each built with new int[0]. Each therefore
        // has length 0, and each is a distinct object even though the contents are the same.
        attrIdSet81 = new int[0];
        attrIdSet82 = new int[0];
        attrIdSet83 = new int[0];
        // attrIdSet84 has 12 ascending values, including the run 2130969362 to 2130969365.
        attrIdSet84 = new int[]{
                2130968898,
                2130968939,
                2130969048,
                2130969128,
                2130969317,
                2130969360,
                2130969362,
                2130969363,
                2130969364,
                2130969365,
                2130969507,
                2130969683
        };
        // attrIdSet85 has 20 values. It has the same first 16 as attrIdSet80 but ends with
        // 2130969707 to 2130969710 instead of 2130969708 to 2130969711. So it has 2130969707,
        // which attrIdSet80 lacks, and lacks 2130969711, which attrIdSet80 has.
        attrIdSet85 = new int[]{
                16843551,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130968898,
                2130969048,
                2130969315,
                2130969317,
                2130969683,
                2130969685,
                2130969707,
                2130969708,
                2130969709,
                2130969710
        };
        // attrIdSet86 has ten ascending values, ending with the run 2130969687 to 2130969689.
        attrIdSet86 = new int[]{
                2130969048,
                2130969317,
                2130969318,
                2130969319,
                2130969334,
                2130969336,
                2130969337,
                2130969687,
                2130969688,
                2130969689
        };
        // attrIdSet87 has 67 ascending values. Its run from 2130969146 to 2130969196 skips both
        // 2130969177 and 2130969188. 2130969177 appears in attrIdSet140 and 2130969188 in
        // attrIdSet55. It ends with 2130969260, 2130969266, 2130969289 and 2130969293; the first
        // two of these also end attrIdSet135.
        attrIdSet87 = new int[]{
                16842948,
                16842996,
                16842997,
                16842999,
                16843000,
                16843001,
                16843002,
                16843701,
                16843702,
                2130968668,
                2130968669,
                2130968670,
                2130968770,
                2130968857,
                2130969146,
                2130969147,
                2130969148,
                2130969149,
                2130969150,
                2130969151,
                2130969152,
                2130969153,
                2130969154,
                2130969155,
                2130969156,
                2130969157,
                2130969158,
                2130969159,
                2130969160,
                2130969161,
                2130969162,
                2130969163,
                2130969164,
                2130969165,
                2130969166,
                2130969167,
                2130969168,
                2130969169,
                2130969170,
                2130969171,
                2130969172,
                2130969173,
                2130969174,
                2130969175,
                2130969176,
                2130969178,
                2130969179,
                2130969180,
                2130969181,
                2130969182,
                2130969183,
                2130969184,
                2130969185,
                2130969186,
                2130969187,
                2130969189,
                2130969190,
                2130969191,
                2130969192,
                2130969193,
                2130969194,
                2130969195,
                2130969196,
                2130969260,
                2130969266,
                2130969289,
                2130969293
        };
        // attrIdSet88 has nine ascending values, including the consecutive lower-band values
        // 16843046 to 16843048.
        attrIdSet88 = new int[]{
                16842927,
                16842948,
                16843046,
                16843047,
                16843048,
                2130968931,
                2130968933,
                2130969268,
                2130969485
        };
        // attrIdSet89 holds four ascending values. It starts with the single value of attrIdSet2.
        attrIdSet89 = new int[]{
                16842931,
                16842996,
                16842997,
                16843137
        };
        // attrIdSet90 holds two ascending values.
        attrIdSet90 = new int[]{2130969088, 2130969092};
        // attrIdSet91 holds two consecutive lower-band values.
        attrIdSet91 = new int[]{16843436, 16843437};
        // attrIdSet92 has five values. The first four are exactly attrIdSet120, and the last is
        // the single value of attrIdSet62.
        attrIdSet92 = new int[]{
                16842930,
                16843256,
                2130968974,
                2130968975,
                2130969696
        };
        // attrIdSet93 holds three ascending values. The last two are consecutive.
        attrIdSet93 = new int[]{2130968807, 2130969085, 2130969086};
        // attrIdSet94 is the four consecutive values 2130968652 to 2130968655.
        attrIdSet94 = new int[]{
                2130968652,
                2130968653,
                2130968654,
                2130968655
        };
        // attrIdSet95 is the five consecutive values 2130969227 to 2130969231.
        attrIdSet95 = new int[]{
                2130969227,
                2130969228,
                2130969229,
                2130969230,
                2130969231
        };
        // attrIdSet96 holds one value, which also appears in attrIdSet147.
        attrIdSet96 = new int[]{16843296};
        // attrIdSet97 has 21 ascending values. Its lower-band run 16843191 to 16843194 also opens
        // attrIdSet100. It also contains 2130968884, the one value skipped in attrIdSet150's run.
        attrIdSet97 = new int[]{
                16842964,
                16843191,
                16843192,
                16843193,
                16843194,
                16843237,
                2130968659,
                2130968660,
                2130968884,
                2130968958,
                2130969074,
                2130969077,
                2130969078,
                2130969079,
                2130969082,
                2130969083,
                2130969426,
                2130969453,
                2130969456,
                2130969538,
                2130969539
        };
        // attrIdSet98 holds three ascending values. The last two also appear in attrIdSet41.
        attrIdSet98 = new int[]{2130968777, 2130969450, 2130969506};
        // attrIdSet99 has ten ascending values. Its last, 2130969725, is the largest literal in
        // the class and still below Integer.MAX_VALUE, 2147483647, so it fits in an int.
        attrIdSet99 = new int[]{
                16843277,
                2130968908,
                2130968909,
                2130968910,
                2130968911,
                2130969331,
                2130969412,
                2130969723,
                2130969724,
                2130969725
        };
        // attrIdSet100 has ten ascending values. 2130969112, 2130969113 and 2130969125 also appear
        // in attrIdSet123.
        attrIdSet100 = new int[]{
                16843191,
                16843192,
                16843193,
                16843194,
                2130969102,
                2130969112,
                2130969113,
                2130969120,
                2130969121,
                2130969125
        };
        // attrIdSet101 has 12 ascending values. It contains 2130968720 and 2130969532, the values
        // skipped in the runs of attrIdSet33 and attrIdSet14.
        attrIdSet101 = new int[]{
                16843237,
                2130968720,
                2130968779,
                2130968782,
                2130968783,
                2130968784,
                2130969426,
                2130969453,
                2130969456,
                2130969532,
                2130969538,
                2130969539
        };
        // attrIdSet102 and attrIdSet103 hold the same two values in the same order but are
        // separate arrays. The second value is also the only entry of attrIdSet168.
        attrIdSet102 = new int[]{2130968715, 2130969695};
        // attrIdSet103 repeats attrIdSet102. java.util.Arrays.equals finds them equal, while ==
        // and equals do not.
        attrIdSet103 = new int[]{2130968715, 2130969695};
        // attrIdSet104 is the pair 2130969453 and 2130969456. These two values appear together in
        // attrIdSet30, attrIdSet40, attrIdSet65, attrIdSet97, attrIdSet101, attrIdSet123,
        // attrIdSet151 and attrIdSet175.
        attrIdSet104 = new int[]{2130969453, 2130969456};
        // attrIdSet105 and attrIdSet106 differ only in their first value. Both end with 16844159
        // and 2130969206.
        attrIdSet105 = new int[]{16843958, 16844159, 2130969206};
        // attrIdSet106 starts with 16842804 where attrIdSet105 has 16843958. Because 16842804 is
        // lower, this array is still in ascending order.
        attrIdSet106 = new int[]{16842804, 16844159, 2130969206};
        // attrIdSet107 holds two ascending values.
        attrIdSet107 = new int[]{2130968814, 2130969129};
        // attrIdSet108 holds three ascending values.
        attrIdSet108 = new int[]{2130969324, 2130969543, 2130969648};
        // attrIdSet109 has five ascending values. It starts with the same two lower-band values as
        // attrIdSet33.
        attrIdSet109 = new int[]{
                16843071,
                16843072,
                2130968995,
                2130968996,
                2130969272
        };
        // attrIdSet110 has six ascending values. The first five also occur in attrIdSet111, but
        // its last, 16843232, does not.
        attrIdSet110 = new int[]{
                16842766,
                16842960,
                16843156,
                16843230,
                16843231,
                16843232
        };
        // attrIdSet111 has 23 ascending values. It contains 2130968589, the one value skipped in
        // the opening run of attrIdSet21.
        attrIdSet111 = new int[]{
                16842754,
                16842766,
                16842960,
                16843014,
                16843156,
                16843230,
                16843231,
                16843233,
                16843234,
                16843235,
                16843236,
                16843237,
                16843375,
                2130968589,
                2130968609,
                2130968611,
                2130968627,
                2130968860,
                2130969082,
                2130969083,
                2130969333,
                2130969481,
                2130969668
        };
        // attrIdSet112 has nine ascending values: the lower-band 16842926, the six consecutive
        // values 16843052 to 16843057, and two higher-band values.
        attrIdSet112 = new int[]{
                16842926,
                16843052,
                16843053,
                16843054,
                16843055,
                16843056,
                16843057,
                2130969397,
                2130969540
        };
        // attrIdSet113 is the six consecutive values 2130969294 to 2130969299.
        attrIdSet113 = new int[]{
                2130969294,
                2130969295,
                2130969296,
                2130969297,
                2130969298,
                2130969299
        };
        // attrIdSet114 holds two ascending values.
        attrIdSet114 = new int[]{2130969261, 2130969267};
        // attrIdSet115 holds six ascending values, all of which also appear in attrIdSet50.
        attrIdSet115 = new int[]{
                2130968630,
                2130968939,
                2130969314,
                2130969316,
                2130969360,
                2130969683
        };
        // attrIdSet116 holds two ascending values.
        attrIdSet116 = new int[]{2130969335, 2130969338};
        // attrIdSet117 holds six ascending values.
        attrIdSet117 = new int[]{
                2130968634,
                2130968897,
                2130969138,
                2130969300,
                2130969315,
                2130969487
        };
        // attrIdSet118 holds two ascending values. 2130969139 also appears in attrIdSet180.
        attrIdSet118 = new int[]{2130968912, 2130969139};
        // attrIdSet119 is the three consecutive values 2130969591 to 2130969593.
        attrIdSet119 = new int[]{
                2130969591,
                2130969592,
                2130969593
        };
        // attrIdSet120 is attrIdSet92 without its last value, 2130969696.
        attrIdSet120 = new int[]{
                16842930,
                16843256,
                2130968974,
                2130968975
        };
        // attrIdSet121 has 11 ascending values. Six of them are also in attrIdSet123: 2130968958,
        // 2130969101, 2130969106, 2130969107, 2130969125 and 2130969286.
        attrIdSet121 = new int[]{
                2130968659,
                2130968958,
                2130969101,
                2130969106,
                2130969107,
                2130969111,
                2130969123,
                2130969124,
                2130969125,
                2130969135,
                2130969286
        };
        // attrIdSet122 holds two ascending values. 2130969054 also appears in attrIdSet123.
        attrIdSet122 = new int[]{2130969054, 2130969287};
        // attrIdSet123 has 23 ascending values, including the runs 2130969105 to 2130969108 and
        // 2130969112 to 2130969118.
        attrIdSet123 = new int[]{
                16842964,
                16842973,
                16843039,
                2130968958,
                2130969054,
                2130969101,
                2130969103,
                2130969105,
                2130969106,
                2130969107,
                2130969108,
                2130969112,
                2130969113,
                2130969114,
                2130969115,
                2130969116,
                2130969117,
                2130969118,
                2130969122,
                2130969125,
                2130969286,
                2130969453,
                2130969456
        };
        // attrIdSet124 holds two ascending values.
        attrIdSet124 = new int[]{2130968811, 2130969590};
        // attrIdSet125 has 12 ascending values, starting and ending with the three-value runs
        // 2130968936 to 2130968938 and 2130969669 to 2130969671.
        attrIdSet125 = new int[]{
                2130968936,
                2130968937,
                2130968938,
                2130969205,
                2130969255,
                2130969265,
                2130969320,
                2130969329,
                2130969339,
                2130969669,
                2130969670,
                2130969671
        };
        // attrIdSet126 holds one value.
        attrIdSet126 = new int[]{2130969368};
        // attrIdSet127 has 23 ascending values and contains every value of attrIdSet59.
        // attrIdSet165 is this array plus 2130968632, 2130969498 and 2130969500.
        attrIdSet127 = new int[]{
                2130968615,
                2130968616,
                2130968666,
                2130968667,
                2130968702,
                2130968877,
                2130969375,
                2130969376,
                2130969423,
                2130969434,
                2130969435,
                2130969436,
                2130969437,
                2130969438,
                2130969493,
                2130969494,
                2130969495,
                2130969496,
                2130969497,
                2130969499,
                2130969644,
                2130969672,
                2130969691
        };
        // attrIdSet128 has 30 ascending values. attrIdSet166 contains all of them plus five more:
        // 2130968632, 2130968638, 2130968666, 2130969498 and 2130969500.
        attrIdSet128 = new int[]{
                2130968615,
                2130968616,
                2130968648,
                2130968667,
                2130968702,
                2130968877,
                2130968916,
                2130969064,
                2130969065,
                2130969126,
                2130969375,
                2130969376,
                2130969377,
                2130969423,
                2130969424,
                2130969434,
                2130969435,
                2130969436,
                2130969437,
                2130969438,
                2130969492,
                2130969497,
                2130969499,
                2130969502,
                2130969554,
                2130969644,
                2130969672,
                2130969691,
                2130969697,
                2130969698
        };
        // attrIdSet129 holds three ascending values.
        attrIdSet129 = new int[]{16843126, 16843465, 2130969342};
        // attrIdSet130 holds one value.
        attrIdSet130 = new int[]{2130969529};
        // attrIdSet131 has 36 ascending values. The run 16843238 to 16843246 skips 16843239, which
        // is the first value of attrIdSet134.
        attrIdSet131 = new int[]{
                16842754,
                16842765,
                16842766,
                16842994,
                16843233,
                16843238,
                16843240,
                16843241,
                16843242,
                16843243,
                16843244,
                16843245,
                16843246,
                16843491,
                16844124,
                16844129,
                2130968622,
                2130968624,
                2130968915,
                2130968919,
                2130968962,
                2130968964,
                2130969047,
                2130969074,
                2130969080,
                2130969100,
                2130969127,
                2130969137,
                2130969340,
                2130969367,
                2130969447,
                2130969479,
                2130969505,
                2130969551,
                2130969647,
                2130969712
        };
        // attrIdSet132 and attrIdSet133 hold the same four values in the same order, each in its
        // own array object.
        attrIdSet132 = new int[]{
                16842994,
                16843049,
                16843050,
                2130968623
        };
        // attrIdSet133 repeats attrIdSet132 value for value.
        attrIdSet133 = new int[]{
                16842994,
                16843049,
                16843050,
                2130968623
        };
        // attrIdSet134 holds three ascending values.
        attrIdSet134 = new int[]{
                16843239,
                2130969096,
                2130969341
        };
        // attrIdSet135 holds four ascending values. Its last two are also in attrIdSet87.
        attrIdSet135 = new int[]{
                16843039,
                16843040,
                2130969260,
                2130969266
        };
        // attrIdSet136 has 17 ascending values, with the ten consecutive values 2130969383 to
        // 2130969392 in the middle. The next value, 2130969393, is the only entry of attrIdSet137.
        attrIdSet136 = new int[]{
                2130968771,
                2130968925,
                2130968952,
                2130968956,
                2130969383,
                2130969384,
                2130969385,
                2130969386,
                2130969387,
                2130969388,
                2130969389,
                2130969390,
                2130969391,
                2130969392,
                2130969445,
                2130969557,
                2130969558
        };
        // attrIdSet137 holds one value.
        attrIdSet137 = new int[]{2130969393};
        // attrIdSet138 is the five consecutive values 2130969399 to 2130969403. attrIdSet139 is
        // this array without the last value.
        attrIdSet138 = new int[]{
                2130969399,
                2130969400,
                2130969401,
                2130969402,
                2130969403
        };
        // attrIdSet139 is attrIdSet138 without 2130969403.
        attrIdSet139 = new int[]{
                2130969399,
                2130969400,
                2130969401,
                2130969402
        };
        // attrIdSet140 holds five ascending values. Its 2130969177 is the value skipped in
        // attrIdSet87's run.
        attrIdSet140 = new int[]{
                16842972,
                16843551,
                2130969177,
                2130969315,
                2130969704
        };
        // attrIdSet141 holds one value, which also appears in attrIdSet45.
        attrIdSet141 = new int[]{2130969250};
        // attrIdSet142 holds two ascending values.
        attrIdSet142 = new int[]{2130969291, 2130969700};
        // attrIdSet143 holds two ascending values.
        attrIdSet143 = new int[]{2130969344, 2130969350};
        // attrIdSet144 has 12 ascending values, including the five consecutive values 2130969005
        // to 2130969009.
        attrIdSet144 = new int[]{
                16842948,
                16842987,
                16842993,
                2130969005,
                2130969006,
                2130969007,
                2130969008,
                2130969009,
                2130969140,
                2130969425,
                2130969512,
                2130969522
        };
        // attrIdSet145 holds one value.
        attrIdSet145 = new int[]{2130969097};
        // attrIdSet146 holds one value, 2130968678, which is the value skipped in the run inside
        // attrIdSet30.
        attrIdSet146 = new int[]{2130968678};
        // attrIdSet147 has 17 ascending values. It includes the single value of attrIdSet96.
        attrIdSet147 = new int[]{
                16842970,
                16843039,
                16843296,
                16843364,
                2130968816,
                2130968853,
                2130968913,
                2130969051,
                2130969084,
                2130969137,
                2130969408,
                2130969409,
                2130969439,
                2130969440,
                2130969541,
                2130969550,
                2130969705
        };
        // attrIdSet148 holds seven ascending values.
        attrIdSet148 = new int[]{
                16842994,
                16843062,
                2130968617,
                2130969288,
                2130969444,
                2130969488,
                2130969692
        };
        // attrIdSet149 holds nine ascending values.
        attrIdSet149 = new int[]{
                2130968664,
                2130969075,
                2130969132,
                2130969482,
                2130969484,
                2130969489,
                2130969542,
                2130969551,
                2130969647
        };
        // attrIdSet150 covers 2130968879 to 2130968889 except 2130968884, giving ten values. The
        // skipped value appears in attrIdSet97.
        attrIdSet150 = new int[]{
                2130968879,
                2130968880,
                2130968881,
                2130968882,
                2130968883,
                2130968885,
                2130968886,
                2130968887,
                2130968888,
                2130968889
        };
        // attrIdSet151 has 11 ascending values: the unbroken run 2130968867 to 2130968873, then
        // four higher values that also end attrIdSet97.
        attrIdSet151 = new int[]{
                2130968867,
                2130968868,
                2130968869,
                2130968870,
                2130968871,
                2130968872,
                2130968873,
                2130969453,
                2130969456,
                2130969538,
                2130969539
        };
        // attrIdSet152 is the 20 consecutive values 2130969458 to 2130969477.
        attrIdSet152 = new int[]{
                2130969458,
                2130969459,
                2130969460,
                2130969461,
                2130969462,
                2130969463,
                2130969464,
                2130969465,
                2130969466,
                2130969467,
                2130969468,
                2130969469,
                2130969470,
                2130969471,
                2130969472,
                2130969473,
                2130969474,
                2130969475,
                2130969476,
                2130969477
        };
        // attrIdSet153 holds three ascending values.
        attrIdSet153 = new int[]{
                2130968712,
                2130968848,
                2130969430
        };
        // attrIdSet154 has 22 ascending values, including the runs 2130969629 to 2130969633 and
        // 2130969637 to 2130969639.
        attrIdSet154 = new int[]{
                16842766,
                16842788,
                16843078,
                16843486,
                16843487,
                2130969052,
                2130969053,
                2130969133,
                2130969134,
                2130969629,
                2130969630,
                2130969631,
                2130969632,
                2130969633,
                2130969637,
                2130969638,
                2130969639,
                2130969643,
                2130969674,
                2130969675,
                2130969676,
                2130969678
        };
        // attrIdSet155 is the three consecutive values 2130969509 to 2130969511.
        attrIdSet155 = new int[]{
                2130969509,
                2130969510,
                2130969511
        };
        // attrIdSet156 holds eight ascending values.
        attrIdSet156 = new int[]{
                16843039,
                2130968610,
                2130968631,
                2130968656,
                2130968659,
                2130968660,
                2130968958,
                2130969256
        };
        // attrIdSet157 holds five ascending values.
        attrIdSet157 = new int[]{
                16842930,
                16843126,
                16843131,
                16843362,
                2130969380
        };
        // attrIdSet158 holds three ascending values.
        attrIdSet158 = new int[]{
                2130969404,
                2130969442,
                2130969443
        };
        // attrIdSet159 has seven ascending values. The last four, 2130969516 to 2130969519, also
        // end attrIdSet160.
        attrIdSet159 = new int[]{
                2130968810,
                2130969010,
                2130969011,
                2130969516,
                2130969517,
                2130969518,
                2130969519
        };
        // attrIdSet160 has five values: 2130969370 followed by the same four-value run that ends
        // attrIdSet159.
        attrIdSet160 = new int[]{
                2130969370,
                2130969516,
                2130969517,
                2130969518,
                2130969519
        };
        // attrIdSet161 holds two ascending values. 2130968858 also leads attrIdSet181.
        attrIdSet161 = new int[]{16842960, 2130968858};
        // attrIdSet162 is value-for-value the same as attrIdSet10 but a separate array object.
        attrIdSet162 = new int[]{
                16843036,
                16843156,
                16843157,
                16843158,
                16843532,
                16843533
        };
        // attrIdSet163 holds one value, which is also the last entry of attrIdSet11.
        attrIdSet163 = new int[]{16843161};
        // attrIdSet164 holds one value.
        attrIdSet164 = new int[]{2130968914};
        // attrIdSet165 has 26 ascending values: attrIdSet127 plus 2130968632, 2130969498 and
        // 2130969500. Here 2130969493 to 2130969500 is an unbroken run of eight.
        attrIdSet165 = new int[]{
                2130968615,
                2130968616,
                2130968632,
                2130968666,
                2130968667,
                2130968702,
                2130968877,
                2130969375,
                2130969376,
                2130969423,
                2130969434,
                2130969435,
                2130969436,
                2130969437,
                2130969438,
                2130969493,
                2130969494,
                2130969495,
                2130969496,
                2130969497,
                2130969498,
                2130969499,
                2130969500,
                2130969644,
                2130969672,
                2130969691
        };
        // attrIdSet166 has 35 ascending values. It is attrIdSet128 plus five values, so 30 + 5 =
        // 35.
        attrIdSet166 = new int[]{
                2130968615,
                2130968616,
                2130968632,
                2130968638,
                2130968648,
                2130968666,
                2130968667,
                2130968702,
                2130968877,
                2130968916,
                2130969064,
                2130969065,
                2130969126,
                2130969375,
                2130969376,
                2130969377,
                2130969423,
                2130969424,
                2130969434,
                2130969435,
                2130969436,
                2130969437,
                2130969438,
                2130969492,
                2130969497,
                2130969498,
                2130969499,
                2130969500,
                2130969502,
                2130969554,
                2130969644,
                2130969672,
                2130969691,
                2130969697,
                2130969698
        };
        // attrIdSet167 holds 14 ascending values.
        attrIdSet167 = new int[]{
                16843044,
                16843045,
                16843074,
                2130969490,
                2130969520,
                2130969555,
                2130969556,
                2130969560,
                2130969634,
                2130969635,
                2130969636,
                2130969673,
                2130969680,
                2130969681
        };
        // attrIdSet168 holds one value, which is also the last entry of attrIdSet102 and
        // attrIdSet103.
        attrIdSet168 = new int[]{2130969695};
        // attrIdSet169 and attrIdSet170 hold the same ten values in the same order as separate
        // arrays. Both contain all six values of attrIdSet37.
        attrIdSet169 = new int[]{
                16843247,
                16843248,
                16843249,
                16843627,
                16843628,
                2130968929,
                2130969552,
                2130969553,
                2130969561,
                2130969562
        };
        // attrIdSet170 repeats attrIdSet169 value for value.
        attrIdSet170 = new int[]{
                16843247,
                16843248,
                16843249,
                16843627,
                16843628,
                2130968929,
                2130969552,
                2130969553,
                2130969561,
                2130969562
        };
        // attrIdSet171 holds three ascending values.
        attrIdSet171 = new int[]{
                16842754,
                16842994,
                16843087
        };
        // attrIdSet172 covers 2130969563 to 2130969589 except 2130969586, which gives 27 − 1 = 26
        // values.
        attrIdSet172 = new int[]{
                2130969563,
                2130969564,
                2130969565,
                2130969566,
                2130969567,
                2130969568,
                2130969569,
                2130969570,
                2130969571,
                2130969572,
                2130969573,
                2130969574,
                2130969575,
                2130969576,
                2130969577,
                2130969578,
                2130969579,
                2130969580,
                2130969581,
                2130969582,
                2130969583,
                2130969584,
                2130969585,
                2130969587,
                2130969588,
                2130969589
        };
        // attrIdSet173 has 16 ascending values. Its last four match four values inside
        // attrIdSet20.
        attrIdSet173 = new int[]{
                16842901,
                16842902,
                16842903,
                16842904,
                16842906,
                16842907,
                16843105,
                16843106,
                16843107,
                16843108,
                16843692,
                16844165,
                2130969034,
                2130969043,
                2130969594,
                2130969623
        };
        // attrIdSet174 holds one value.
        attrIdSet174 = new int[]{2130969621};
        // attrIdSet175 has 65 ascending values, mostly short consecutive runs such as 2130968689
        // to 2130968699 and 2130968890 to 2130968895. It contains the pair that forms
        // attrIdSet104.
        attrIdSet175 = new int[]{
                16842766,
                16842906,
                16843039,
                16843071,
                16843088,
                2130968689,
                2130968690,
                2130968691,
                2130968692,
                2130968693,
                2130968694,
                2130968695,
                2130968696,
                2130968697,
                2130968698,
                2130968699,
                2130968890,
                2130968891,
                2130968892,
                2130968893,
                2130968894,
                2130968895,
                2130968965,
                2130968966,
                2130968967,
                2130968968,
                2130968969,
                2130968970,
                2130968976,
                2130968977,
                2130968978,
                2130968979,
                2130968980,
                2130968981,
                2130968982,
                2130968985,
                2130969056,
                2130969057,
                2130969058,
                2130969059,
                2130969066,
                2130969067,
                2130969068,
                2130969069,
                2130969355,
                2130969356,
                2130969357,
                2130969358,
                2130969359,
                2130969371,
                2130969372,
                2130969373,
                2130969394,
                2130969395,
                2130969396,
                2130969453,
                2130969456,
                2130969524,
                2130969525,
                2130969526,
                2130969527,
                2130969528,
                2130969547,
                2130969548,
                2130969549
        };
        // attrIdSet176 holds three ascending values. The last two are consecutive.
        attrIdSet176 = new int[]{
                16842804,
                2130968971,
                2130968972
        };
        // attrIdSet177 has 30 ascending values. It shares ten of them with attrIdSet1 and ends
        // with the consecutive values 2130969651 to 2130969658.
        attrIdSet177 = new int[]{
                16842927,
                16843072,
                2130968709,
                2130968824,
                2130968825,
                2130968861,
                2130968862,
                2130968863,
                2130968864,
                2130968865,
                2130968866,
                2130969225,
                2130969226,
                2130969258,
                2130969286,
                2130969322,
                2130969323,
                2130969380,
                2130969542,
                2130969544,
                2130969545,
                2130969647,
                2130969651,
                2130969652,
                2130969653,
                2130969654,
                2130969655,
                2130969656,
                2130969657,
                2130969658
        };
        // attrIdSet178 holds seven ascending values.
        attrIdSet178 = new int[]{
                16842804,
                16842965,
                16842998,
                16843071,
                16843072,
                16843087,
                2130968659
        };
        // attrIdSet179 has 11 ascending values: 16843552 to 16843560, plus 16843770 and 16843840.
        // These are the opening values of attrIdSet79 without its first, 16843551.
        attrIdSet179 = new int[]{
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840
        };
        // attrIdSet180 holds 11 ascending values.
        attrIdSet180 = new int[]{
                16842960,
                2130968647,
                2130968855,
                2130968856,
                2130968953,
                2130969139,
                2130969312,
                2130969360,
                2130969523,
                2130969682,
                2130969684
        };
        // attrIdSet181 has five values: 2130968858, then the consecutive 2130969418 to 2130969421.
        attrIdSet181 = new int[]{
                2130968858,
                2130969418,
                2130969419,
                2130969420,
                2130969421
        };
        // attrIdSet182 holds five ascending values. Its first, 16842752, is the smallest literal
        // in the class.
        attrIdSet182 = new int[]{
                16842752,
                16842970,
                2130969346,
                2130969349,
                2130969626
        };
        // attrIdSet183 holds three ascending values. The last two are consecutive.
        attrIdSet183 = new int[]{16842964, 2130968659, 2130968660};
        // attrIdSet184 holds one value, 16842948. It is also the first entry of attrIdSet50,
        // attrIdSet51, attrIdSet53, attrIdSet87 and attrIdSet144.
        attrIdSet184 = new int[]{16842948};
        // attrIdSet185 is the last field assigned. Once this line runs, all 185 final fields have
        // their arrays and class initialization can finish.
        attrIdSet185 = new int[]{
                16842960,
                16842994,
                16842995
        };
    }
}
