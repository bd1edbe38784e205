/*
 * Keeps one view reference for a presenter; AttachView sets it, detachView clears it, and
 * isViewAttached reports whether it is set.
 */
package com.zenreren.iotdevice2.presenter;

import com.zenreren.iotdevice2.net.ParsedData;

public class PresenterBase<V extends IViewBase>
{
  private V view;
  
  public void AttachView(V view)
  {
    this.view = view;
  }
  
  public void detachView()
  {
    this.view = null;
  }
  
  public V getView()
  {
    return view;
  }
  
  public Boolean isViewAttached()
  {
    return view != null;
  }
  
  
  public ParsedData<? extends Object> getData()
  {
    return null;
  }
}
