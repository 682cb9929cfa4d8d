/*
 * Abstract ContentProvider base that keeps a separate Boolean flag for each calling thread.
 */
package com.ixlerel.dev10201.app1007741;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

   private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<Boolean>();
   
}
