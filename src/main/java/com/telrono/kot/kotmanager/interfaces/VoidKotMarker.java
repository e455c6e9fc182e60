/*
 * Single-method interface whose onFragmentInteraction returns a boolean.
 */
package com.telrono.kot.kotmanager.interfaces;

public interface VoidKotMarker {
    boolean onFragmentInteraction();

}
