/*
 * Declares an empty class with no fields or methods.
 */
package com.zalvalio.beans

class Hdbean
