/*
 * Lifecycle callbacks a navigation form implements for creation, resumption and pausing.
 */
package com.talleno.olaround.ui.forms.base;

public interface INavigationForm {

    public void onCreate();

    public void onResume();

    public void onPause();

}
