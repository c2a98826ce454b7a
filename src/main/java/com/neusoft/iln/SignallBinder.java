/*
 * Binder that lets a bound client reach the wrapped MainService instance through getService.
 */
package com.neusoft.iln;

import android.os.Binder;

public class SignallBinder extends Binder
{
	public SignallBinder(MainService mainservice)
	{
		super();
		service = mainservice;
	}

	public MainService getService()
	{
		return service;
	}

	final MainService service;
}
