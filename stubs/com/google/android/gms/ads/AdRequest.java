// Stand-in for Google's ads SDK: a request carries nothing, as no ad network is asked.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
	public static class Builder {
		/**
		 * Ignores the adapter class and bundle, unlike the SDK, whose request passes these extras
		 * to the named adapter.
		 */
		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
