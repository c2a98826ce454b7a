/*
 * Declares a package-private class with no fields or methods.
 */
package com.neusoft.iln.common.adapter;

class EmptyMarker {

}
