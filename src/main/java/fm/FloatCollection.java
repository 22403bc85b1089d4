/*
 * Keeps a growable list of float values in a primitive array plus a count of the slots in use, so
 * capacity can run ahead of the count. The public add, insert and remove methods pass work to
 * private helpers that grow the array by doubling and shift elements with System.arraycopy. Any
 * exception those helpers throw is logged by the public methods rather than passed on. While no
 * array exists yet, an incoming array is adopted as storage without being copied.
 */
package fm;

import java.util.Arrays;

/** Float collection backed by a primitive array. */
public class FloatCollection {

   /**
    * Stays null until the first add or insert; its length is the capacity, which may exceed
    * _length.
    */
   private float[] _list;
   private int _length;

   public FloatCollection() {
   }

   public FloatCollection(float[] range) {
      addRange(range);
   }

   // Core methods.

   private void append(float value) {
      // The first single value gets a four-slot array; later values grow the array only when the
      // count would pass its capacity.
      if (_list == null) {
         _list = new float[4];
         _list[0] = value;
         _length = 1;
      } else {
         int wantedLength = _length + 1;
         if (wantedLength > _list.length) {
            float[] newList = createBiggerArray(wantedLength);
            System.arraycopy(_list, 0, newList, 0, _list.length);
            _list = newList;
         }
         _list[_length] = value;
         ++_length;
      }
   }

   private void append(float[] range, int rangeLength) {
      if (range != null) {
         if (_list == null) {
            // Uses the caller's array itself as storage, so all rangeLength entries count as used.
            _list = range;
            _length = rangeLength;
         } else {
            int wantedLength = _length + rangeLength;
            if (wantedLength > _list.length) {
               float[] newList = createBiggerArray(wantedLength);
               System.arraycopy(_list, 0, newList, 0, _list.length);
               _list = newList;
            }
            System.arraycopy(range, 0, _list, _length, rangeLength);
            _length += rangeLength;
         }
      }
   }

   private float[] createBiggerArray(int capacity) {
      // Start from at least 1 so doubling an empty backing array terminates.
      int length = Math.max(_list.length, 1);
      // Doubles from the current capacity until the request fits; for example, capacity 4 asked
      // for 9 goes to 8 and then 16.
      while (length < capacity) {
         length *= 2;
      }
      return new float[length];
   }

   private void insert(float[] range, int rangeLength, int at) {
      if (range != null) {
         if (_list == null) {
            _list = range;
            _length = rangeLength;
         } else {
            // end is how many existing elements sit at or after the insertion point and must move
            // right.
            int end = _length - at;
            int col = _length + rangeLength;
            if (col > _list.length) {
               float[] newList = createBiggerArray(col);
               System.arraycopy(_list, 0, newList, 0, at);
               System.arraycopy(range, 0, newList, at + 0, rangeLength);
               System.arraycopy(_list, at, newList, at + rangeLength, end);
               _list = newList;
            } else {
               // Shifts the tail right before writing the range into the gap; for example, [a,b,c]
               // with [x,y] inserted at 1 becomes [a,x,y,b,c].
               System.arraycopy(_list, at, _list, at + rangeLength, end);
               System.arraycopy(range, 0, _list, at, rangeLength);
            }
            _length += rangeLength;
         }
      }
   }

   private void remove(int length, int at) {
      if (_list != null) {
         // Moves everything after the removed span down over it; for example, with a count of 5,
         // at 1 and length 2, the last two elements move to slots 1 and 2 and the count becomes 3.
         // Slots past the new count are not cleared.
         int atPlus = at + length;
         int end = _length - atPlus;
         System.arraycopy(_list, atPlus, _list, at, end);
         _length -= length;
      }
   }

   // Standard methods.

   public void add(float value) {
      try {
         append(value);
      } catch (Exception ignored2) {
         Log.error("Could not add(float).", ignored2);
      }
   }

   public void addRange(FloatCollection collection) {
      if (collection != null) {
         try {
            append(collection._list, collection._length);
         } catch (Exception ignored) {
            Log.error("Could not addRange(FloatCollection).", ignored);
         }
      }
   }

   public void addRange(float[] range) {
      if (range != null) {
         try {
            append(range, range.length);
         } catch (Exception ignored) {
            Log.error("Could not addRange(float[]).", ignored);
         }
      }
   }

   public float get(int index) {
      return (_list == null || index >= _list.length) ? 0 : _list[index];
   }

   public int getCount() {
      return _length;
   }

   public float[] getRange(int at, int length) {
      float[] range = Arrays.copyOfRange(_list, at, at + length);
      return range;
   }

   public void insertRange(int at, FloatCollection collection) {
      if (collection != null) {
         try {
            insert(collection._list, collection._length, at);
         } catch (Exception ignored) {
            Log.error("Could not insertRange(int,FloatCollection).", ignored);
         }
      }
   }

   public void insertRange(int at, float[] range) {
      if (range != null) {
         try {
            insert(range, range.length, at);
         } catch (Exception ignored) {
            Log.error("Could not insertRange(int,float[]).", ignored);
         }
      }
   }

   public void removeRange(int at, int length) {
      try {
         // An out-of-range at or length makes arraycopy throw before anything is copied, so the
         // count is left as it was and the error is only logged.
         remove(length, at);
      } catch (Exception ignored) {
         Log.error("Could not removeRange(int,int).", ignored);
      }
   }

   public float[] toArray() {
      if (_list == null) {
         return new float[0];
      } else if (_list.length == _length) {
         // When the array is exactly full, it is returned itself rather than copied; otherwise
         // only the used prefix is copied.
         return _list;
      } else {
         return getRange(0, _length);
      }
   }

}
