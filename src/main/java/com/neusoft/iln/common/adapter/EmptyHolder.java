/*
 * Empty package-private class with no fields, methods or declared constructor.
 */
package com.neusoft.iln.common.adapter;

class EmptyHolder {
}
