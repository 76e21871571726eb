/*
 * Looks up the two child views of the inflated layout once and keeps them in final fields, so
 * callers use them without further lookups. Both inflate variants end in bind, which either
 * returns a full binding or throws naming the first missing view.
 */
package com.welrovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the unlock screen (activity_authentication): the container the PIN screen is put in and
 * the progress shown while signing in again.
 */
public final class ActivityAuthenticationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout authFragment;

  @NonNull
  public final ProgressBar authProgress;

  private ActivityAuthenticationBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout authFragment, @NonNull ProgressBar authProgress) {
    this.rootView = rootView;
    this.authFragment = authFragment;
    this.authProgress = authProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthenticationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out of the block leaves id naming the view that was
    // not found; auth_fragment is checked before auth_progress.
    missingId: {
      id = R.id.auth_fragment;
      FrameLayout authFragment = ViewBindings.findChildViewById(rootView, id);
      if (authFragment == null) {
        break missingId;
      }

      id = R.id.auth_progress;
      ProgressBar authProgress = ViewBindings.findChildViewById(rootView, id);
      if (authProgress == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityAuthenticationBinding((FrameLayout) rootView, authFragment, authProgress);
    }
    // Turns the id into its resource name, so the message names the missing view rather than a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
