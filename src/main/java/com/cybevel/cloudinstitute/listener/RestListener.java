package com.cybevel.cloudinstitute.listener;

/** Retry asked for from an error state. */
public interface RestListener {
    void OnRest();
}
