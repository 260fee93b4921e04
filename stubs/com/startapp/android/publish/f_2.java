// Stand-in for the StartApp ad SDK's ad load listener, which is not rebuilt here.
package com.startapp.android.publish;

public interface f_2 {

	// An ad was received.
	void a(a_2 ad);

	// An ad failed to load.
	void b(a_2 ad);
}
