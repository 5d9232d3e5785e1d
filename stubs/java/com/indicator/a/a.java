// Stand-in for an obfuscated tab indicator library (can't be had here): the fragment type of a tab
// page.
package com.indicator.a;

import android.support.v4.app.Fragment;

public class a extends Fragment {
}
