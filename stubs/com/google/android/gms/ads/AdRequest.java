// Stand-in for AdMob's ad request (Google Mobile Ads SDK): carries nothing, no server is asked.
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
