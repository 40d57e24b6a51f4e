/*
 * Wraps a supplied String in a new UserAgentHeader on each get call, asking the String supplier
 * again every time.
 */
package useragent;

import fd.a_2;

public final class UserAgentHeaderProvider implements a_2 {

    private final a_2<String> userAgentAppendProvider;

    public UserAgentHeaderProvider(a_2<String> userAgentAppendProvider) {
        this.userAgentAppendProvider = userAgentAppendProvider;
    }

    public static UserAgentHeaderProvider create(
        a_2<String> userAgentAppendProvider) {
        return new UserAgentHeaderProvider(userAgentAppendProvider);
    }

    /**
     * Builds a header from a known string without going through the supplier; get relies on this
     * method.
     */
    public static UserAgentHeader createWithUserAgent(String userAgent) {
        return new UserAgentHeader(userAgent);
    }

    @Override
    public UserAgentHeader get() {
        return createWithUserAgent(userAgentAppendProvider.get());
    }
}
