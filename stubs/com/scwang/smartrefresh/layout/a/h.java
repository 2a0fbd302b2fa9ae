// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): the refresh layout as its
// listeners and creators see it.
package com.scwang.smartrefresh.layout.a;

public interface h {

    /** Ends a running refresh. */
    h m();

    /** Ends a running load-more after the given milliseconds. */
    h h(int delayed);

    /** Ends a running load-more and marks that there is no more data. */
    h o();

    /** Ends a running load-more, successfully or not. */
    h r(boolean success);

    /** Clears the "no more data" mark. */
    h p();

    /** Clears the "no more data" mark (the form the listeners call). */
    h B();

    /** Allows or forbids pulling up to load more. */
    h a(boolean enabled);

    /** Allows or forbids pulling down to refresh. */
    h e(boolean enabled);

    /** Allows pulling up to load more even when the content does not fill the layout. */
    h w(boolean enabled);

    /** After "no more data", the footer can still be pulled up to show it. */
    h C(boolean enabled);

    /** After a load-more, the content scrolls so that the first new items show. */
    h y(boolean enabled);

    /** Loads more by itself when the content is scrolled to its end. */
    h u(boolean enabled);
}
