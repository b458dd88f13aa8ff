/*
 * A single-method interface; each implementer decides how to query and show results.
 */
package com.jalnedor.online.callback;

/**
 * A page that runs a search for the key the host screen hands it.
 */
public interface SearchListener {
    void search(String key);
}
