/*
 * Stand-in for Play services' client: connect succeeds and reports to the connection callbacks.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final GoogleSignInOptions signInOptions;
	private final ConnectionCallbacks callbacks;
	private boolean connected = false;

	private GoogleApiClient(GoogleSignInOptions signInOptions, ConnectionCallbacks callbacks) {
		this.signInOptions = signInOptions;
		this.callbacks = callbacks;
	}

	public GoogleSignInOptions getSignInOptions() {
		return signInOptions;
	}

	public void connect() {
		connected = true;
		Log.d("GoogleApiClient", "connected");
		if (callbacks != null) {
			// Called before connect returns; Play services connects asynchronously and calls back
			// later.
			callbacks.onConnected(null);
		}
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return false;
	}

	public static class Builder {
		private GoogleSignInOptions signInOptions;
		private ConnectionCallbacks callbacks;

		public Builder(Context context) {
		}

		public Builder addApi(String api, GoogleSignInOptions options) {
			signInOptions = options;
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			// The listener is dropped, so onConnectionFailed is never called here.
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(signInOptions, callbacks);
		}
	}
}
