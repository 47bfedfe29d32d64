/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.valbevan.rebate.view;

public class HideHeadListView {
}
