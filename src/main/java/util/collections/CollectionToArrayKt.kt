package util.collections

@JvmField
val EMPTY_ARRAY: Array<Any?> = emptyArray<Any?>()

/**
 * Returns an array containing collection's elements.
 *
 * Allocates the result array of the exact size of this collection, and populates it with the elements of this collection.
 * If this collection makes no promises about the order of its elements, the order of elements in the array is also undefined.
 */
fun <T> Collection<T>.toArray(): Array<Any?> {
    val size = this.size
    // An empty collection returns the shared EMPTY_ARRAY, so all empty results are the same
    // instance.
    if (size == 0) {
        return EMPTY_ARRAY
    }

    val iterator = iterator()
    // The iterator is checked as well, since it may yield fewer elements than size reported.
    if (!iterator.hasNext()) return EMPTY_ARRAY

    var result = arrayOfNulls<Any>(size)

    var index = 0
    while (true) {
        result[index] = iterator.next()
        // If the iterator yields more than size elements, the array grows by about 1.5x. For
        // example, index 10 gives (31 ushr 1) = 15.
        if (++index >= result.size) {
            if (!iterator.hasNext()) return result

            val newSize = (index * 3 + 1).ushr(1)
            // newSize <= index only when index * 3 + 1 overflows. In that case growth is capped at
            // Int.MAX_VALUE - 2, and it fails once that cap is reached.
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                result = result.copyOf(Int.MAX_VALUE - 2)
            } else {
                result = result.copyOf(newSize)
            }
        } else if (!iterator.hasNext()) {
            // If there are fewer elements than size, the array is trimmed to the count actually
            // read.
            return result.copyOf(index)
        }
    }
}

/**
 * Copies collection's elements into the [destination] array if it has enough capacity
 * or allocates a new array of the same size and populates it with collection's elements.
 *
 * If the array has enough capacity, the element in the destination array immediately following the collection elements is set to `null`.
 * If this collection makes no promises about the order of its elements, the order of elements in the array is also undefined.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Collection<T>.toArray(destination: Array<T>): Array<T> {
    val size = this.size
    if (size == 0) {
        // For an empty collection, slot 0 is nulled to mark the end.
        if (destination.size > 0) {
            destination[0] = null as T
        }
        return destination
    }

    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (destination.size > 0) {
            destination[0] = null as T
        }
        return destination
    }

    var result: Array<T>
    // The destination is reused when it is large enough. Otherwise a new array of the same
    // component type is created by reflection.
    if (size <= destination.size) result = destination else {
        result = java.lang.reflect.Array.newInstance(
            destination.javaClass.componentType, size
        ) as Array<T>
    }

    var index = 0
    while (true) {
        result[index] = iterator.next()
        if (++index >= result.size) {
            if (!iterator.hasNext()) return result

            val newSize = (index * 3 + 1).ushr(1)
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                result = result.copyOf(Int.MAX_VALUE - 2) as Array<T>
            } else {
                result = result.copyOf(newSize) as Array<T>
            }
        } else if (!iterator.hasNext()) {
            // A reused destination gets null after the last element. A freshly allocated array is
            // trimmed instead.
            if (result === destination) {
                (result as Array<T?>)[index] = null
                return result
            }
            return result.copyOf(index) as Array<T>
        }
    }
}
