/*
 * Contract for obtaining a shared queue and adding Volley requests to it.
 */
package galmevel.volley;

import android.content.Context;

import com.android.volley.Request;

public interface RequestQueue {

	RequestQueue get(Context context);
	
	<T> void add(Request<T> request);

}
