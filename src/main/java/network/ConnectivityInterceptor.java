package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import app.helpers.PendingCallback;

import com.olo.pritavel.R;

import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Interceptor used to check if a device is connected to a network before doing any network calls.
 */
public final class ConnectivityInterceptor implements Interceptor {
	/**
	 * Application Context.
	 */
	private final Context context;
	
	/**
	 * Constructor.
	 *
	 * @param context App Context
	 */
	public ConnectivityInterceptor(Context context) {
		this.context = context;
	}
	
	
	/**
	 * Returns true if the network is available.
	 *
	 * @return network status
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// API 23 and later use NetworkCapabilities; older versions fall back to NetworkInfo.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
			// Only Wi-Fi and cellular count as available; any other transport returns false.
			return networkCapabilities != null &&
					(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
							networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
		} else {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null)
				return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
						networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
			else
				return false;
		}
	}
	
	/**
	 * Checks if the server set in the connectivity_check_host/port resources can be reached.
	 *
	 * @return Whether the connection is OK or not.
	 */
	private boolean canReachServer() {
		boolean canConnect = false;
		try {
			Socket socket = new Socket();
			// Opens a TCP connection to the configured host and port with a 1500 ms timeout. Any
			// IOException, including timeout, counts as unreachable.
			socket.connect(new InetSocketAddress(context.getString(R.string.connectivity_check_host),
					context.getResources().getInteger(R.integer.connectivity_check_port)), 1500);
			socket.close();
			canConnect = true;
		} catch (IOException ignored) {
		}
		return canConnect;
	}
	
	/**
	 * Intercepts any network responses, to check the network connection
	 * before doing any network calls.
	 *
	 * @param chain Chain in the network calls
	 *
	 * @return Network response
	 */
	@Override
	public Response intercept(Chain chain) throws IOException {
		// This check can block the calling thread for up to 1.5 s per request. A failure only
		// posts EVENT_NO_CONNECTION; the request below still proceeds.
		if (!isNetworkAvailable() || !canReachServer()) {
			PendingCallback data = new PendingCallback(
					"EVENT_NO_CONNECTION", new SocketTimeoutException());
			org.greenrobot.eventbus.EventBus.getDefault().post(data);
		}
		return chain.proceed(chain.request());
	}
}
