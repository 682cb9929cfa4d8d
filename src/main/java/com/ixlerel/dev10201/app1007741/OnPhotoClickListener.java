/*
 * Single-method callback through which a grid cell reports its tapped adapter position.
 */
package com.ixlerel.dev10201.app1007741;

/**
 * Told the adapter position of the grid cell that was tapped.
 */
public interface OnPhotoClickListener {
    void onItemClick(int position);
}
