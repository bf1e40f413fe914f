/*
 * Declares an empty final class with no fields and no methods.
 */
package com.ralralio.gesemcomandero;

public final class Comandero$$ExternalSyntheticApiModelOutline0 {
}
