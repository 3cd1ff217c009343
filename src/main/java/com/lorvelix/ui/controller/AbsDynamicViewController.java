/*
 * Base class for a panel whose view is created lazily inside a container. On the first show,
 * subclasses build the view in createView and set it up in initView. Any queued actions then run
 * once, and the view is sized to the container and attached. Every successful show installs a
 * click listener on the container, refreshes the view, notifies the listener and sets shown. hide
 * removes that container click handling, delegates the visual work to onHide and notifies the
 * listener.
 */
package com.lorvelix.ui.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.callback.ViewControllerListener;

import java.util.ArrayList;

public abstract class AbsDynamicViewController<T extends ViewControllerListener> implements View.OnClickListener {

  protected String tag = "AbsDynamicViewController";

  protected Context context;
  private ViewGroup container;

  public View contentView;
  private ArrayList<Runnable> pendingActions = new ArrayList<Runnable>(1);

  protected T listener;
  private View.OnClickListener containerClickListener = new BackClickListener(this);

  protected boolean shown;

  public AbsDynamicViewController(Context context, ViewGroup container) {
    this.context = context;
    this.container = container;
  }

  public final void show() {
    // If createView returns null, nothing below runs and shown stays false, so a later show tries
    // to create the view again.
    if (contentView == null) {
      contentView = createView(LayoutInflater.from(context), container);
      if (contentView != null) {
        initView();
        // Queued actions run after initView so they see initialized views, and the list is cleared
        // so each runs only once.
        for (int i = 0; i < pendingActions.size(); i++) {
          pendingActions.get(i).run();
        }
        pendingActions.clear();

        // Lays the view out to the container's current size before it is attached.
        contentView.layout(0, 0, container.getWidth(), container.getHeight());
        // Skips adding when createView already attached the view, which would otherwise fail
        // because the view has a parent.
        if (contentView.getParent() == null)
          container.addView(contentView);
      }
    }

    if (contentView != null) {
      container.setOnClickListener(containerClickListener);
      refreshView();
      if (listener != null)
        listener.onControllerShown(this);
      shown = true;
    }
  }

  /**
   * shown only becomes true once a content view exists, so toggling before a successful show tries
   * show again.
   */
  public final void toggle() {
    if (shown) {
      hide();
    } else {
      show();
    }
  }

  public final void hide() {
    if (contentView != null) {
      // hide leaves contentView attached; any visual hiding is up to onHide.
      container.setOnClickListener(null);
      container.setClickable(false);
      onHide();

      shown = false;
      if (listener != null)
        listener.onControllerHidden(this);
    }
  }

  // implement this func to do some staff when hide
  protected abstract void onHide();

  protected abstract View createView(LayoutInflater inflater, ViewGroup container);
  protected abstract void initView();
  protected abstract void refreshView();

  public final void setListener(T listener) {
    this.listener = listener;
  }

  public boolean isShown() {
    return shown;
  }
}
