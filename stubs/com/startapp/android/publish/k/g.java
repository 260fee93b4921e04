// Stand-in for the StartApp ad SDK's splash ad holder, which is not rebuilt here: only the fields
// that k.o reads.
package com.startapp.android.publish.k;

import android.content.Context;

import com.startapp.android.publish.j_2;

class g {

	// Whether the splash ad was displayed.
	boolean e_3;
	Context a;
	j_2 m;
}
