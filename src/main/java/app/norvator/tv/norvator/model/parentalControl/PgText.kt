package app.norvator.tv.norvator.model.parentalControl

/** The age label of [age] in the given system, e.g. "FSK 12" or "16". */
fun getPgTextForAge(pgIconType: PGIconType, age: Int): String = when (pgIconType) {
    PGIconType.FSK -> "FSK $age"
    PGIconType.CNC -> "-$age"
    PGIconType.Vietnam -> "T$age"
    PGIconType.Nicam -> "$age"
}
