/*
 * Declares an empty class that has no fields or methods.
 */
package com.i2265.app.ui.fragment.download;

public class NoneFragment {
}
