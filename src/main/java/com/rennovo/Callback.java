/*
 * Declares one callback for telling an implementer that a page has been shown.
 */
package com.rennovo;

public interface Callback {
    public void onPageShown();
}
