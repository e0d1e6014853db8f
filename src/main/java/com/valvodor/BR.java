package com.valvodor;

/**
 * Variable ids for data binding. setVariable and notifyPropertyChanged in the binding classes use
 * these values.
 */
public class BR {
  public static final int _all = 0;

  public static final int vm = 1;
}
