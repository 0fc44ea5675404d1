/*
 * Passes the currently selected BaseFragment to an implementing component.
 */
package com.dalbevia.pubg.interfaces;

import com.dalbevia.pubg.fragment.BaseFragment;

public interface BackHandledInterface {
    void setSelectedFragment(BaseFragment selectedFragment);
}
