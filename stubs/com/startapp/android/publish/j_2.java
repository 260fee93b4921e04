// Stand-in for the StartApp ad SDK's ad manager, which is not rebuilt here: no ads are loaded or
// shown, each call only logs that it was asked.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.j.w;

public class j_2 {

	public j_2(Context context) {
	}

	public void f() {
		w.a(Log.INFO, "ad load asked");
	}

	public void e() {
		w.a(Log.INFO, "ad show asked");
	}

	public void g() {
		w.a(Log.INFO, "ad close asked");
	}
}
