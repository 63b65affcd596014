/*
 * Callback handed whatever object a list selection yields, typed only as Object.
 */
package com.talleno.olaround.ui.forms.base;

public interface IListItemClickListener {

    public void onListItemClick(Object selectedObject);
}
