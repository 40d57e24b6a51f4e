/*
 * Shares one provider through getInstance, but get builds a new UserAgentInfo on each call.
 */
package useragent;

import fd.a_2;

public final class UserAgentProvider implements a_2 {

    /**
     * The JVM initializes this holder class, and so INSTANCE, only on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final UserAgentProvider INSTANCE = new UserAgentProvider();
    }

    public static UserAgentProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static UserAgentInfo create() {
        return new UserAgentInfo();
    }

    @Override
    public UserAgentInfo get() {
        return create();
    }
}
