// Stand-in for an ad of the StartApp ad SDK, which is not rebuilt here.
package com.startapp.android.publish;

public class a_2 {
}
