/*
 * Appends to a partly filled array, given its used size. When the array is full it reallocates
 * with growSize, and it returns the array the caller must keep using from then on.
 */
package unnamed;

import java.lang.reflect.Array;

public final class ArrayUtils
{
  public static <T> T[] appendElement(T[] array, int size, T element)
  {
    T[] tempArray = null;
    if (size + 1 > array.length) {
      tempArray = (T[])Array.newInstance(array.getClass().getComponentType(), growSize(size));
      System.arraycopy(array, 0, tempArray, 0, size);
    }
    else
    {
      tempArray = array;
    }
    tempArray[size] = element;
    return tempArray;
  }

  public static int growSize(int currentSize)
  {
    // Sizes up to 4 grow to 8 and larger ones double: 4 gives 8, 5 gives 10.
    return currentSize <= 4 ? 8 : currentSize * 2;
  }

  public static int[] appendInt(int[] array, int size, int element)
  {
    int[] tempArray = null;
    if (size + 1 > array.length) {
      tempArray = new int[growSize(size)];
      System.arraycopy(array, 0, tempArray, 0, size);
    }
    else
    {
      tempArray = array;
    }
    tempArray[size] = element;
    return tempArray;
  }
}
