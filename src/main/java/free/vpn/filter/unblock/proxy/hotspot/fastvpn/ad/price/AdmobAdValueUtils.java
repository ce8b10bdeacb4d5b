/*
 * Pulls an ad's value out of Google Mobile Ads objects by reflection. findCreativeOwner walks the
 * object graph through fields whose classes are in the com.google.android.gms package, looking for
 * the object that holds a String starting with "AdGroup+Creative+ID". findAdValue then scans that
 * object's fields of com.google.android.gms.ads types. It serializes each one with its
 * writeToParcel method and reads safe-parcel fields 1 to 4 into an AdValue. Reflection and parcel
 * errors are swallowed, so the caller gets the first AdValue that parses or null.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.price;

import android.os.Parcel;

import androidx.collection.ArraySet;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import log.AppLog;

public class AdmobAdValueUtils {

    public static AdValue findAdValue(Object adObject) {
        // The visited set stops the walk from looping on cycles in the object graph; the
        // one-element array lets the recursion hand the matching owner back.
        ArraySet<Object> visited = new ArraySet<>();
        Object[] result = new Object[1];
        findCreativeOwner(adObject, visited, "com.google.android.gms", result);
        Object target = result[0];
        if (target != null) {
            // Only fields declared on the owner's own class are checked here, unlike the walk,
            // which also collects fields from gms superclasses.
            for (Field field : target.getClass().getDeclaredFields()) {
                if (field.getType().getName().startsWith("com.google.android.gms.ads")) {
                    field.setAccessible(true);
                    Object fieldValue = null;
                    try {
                        fieldValue = field.get(target);
                    } catch (Throwable e) {
                    }
                    if (fieldValue != null) {
                        Method writeToParcel = null;
                        try {
                            // getMethod finds only public methods, so a field whose type has no
                            // public writeToParcel(Parcel, int) is skipped.
                            writeToParcel = fieldValue.getClass().getMethod("writeToParcel", Parcel.class, Integer.TYPE);
                        } catch (Throwable e) {
                        }
                        if (writeToParcel != null) {
                            Parcel parcel = Parcel.obtain();
                            try {
                                writeToParcel.setAccessible(true);
                                writeToParcel.invoke(fieldValue, parcel, 0);
                                // Writing left the position at the end of the data, so it is
                                // rewound to read from the object header.
                                parcel.setDataPosition(0);
                                // Returns the data position where the object's payload ends, which
                                // bounds the read loop below.
                                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                                long value = 0L;
                                int typeNum = 0;
                                int precisionNum = 0;
                                String currency = null;

                                // Read the ad value's safe-parcel fields 1..4
                                while (parcel.dataPosition() < validateObjectHeader) {
                                    int readHeader = SafeParcelReader.readHeader(parcel);
                                    int fieldId = SafeParcelReader.getFieldId(readHeader);
                                    if (fieldId == 1) {
                                        typeNum = SafeParcelReader.readInt(parcel, readHeader);
                                    } else if (fieldId == 2) {
                                        precisionNum = SafeParcelReader.readInt(parcel, readHeader);
                                    } else if (fieldId == 3) {
                                        currency = SafeParcelReader.createString(parcel, readHeader);
                                    } else if (fieldId == 4) {
                                        value = SafeParcelReader.readLong(parcel, readHeader);
                                    } else {
                                        // Unknown ids are skipped by their encoded size, so extra
                                        // fields do not shift the reads of ids 1 to 4; ids that
                                        // never appear keep their defaults of 0 or null.
                                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                                    }
                                }
                                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                                AdValue adValue = new AdValue(typeNum, precisionNum, currency, value);
                                String adValueStr = "adValue adValue " + adValue;
                                AppLog.log(adValueStr);
                                return adValue;
                            } catch (Throwable e) {
                            } finally {
                                // The finally block recycles the parcel on every path, including
                                // the return above and a swallowed exception, after which the next
                                // field is tried.
                                parcel.recycle();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private static void findCreativeOwner(Object obj, Set<Object> visited, String prefix, Object[] result) {
        ArrayList<Field> fields;
        if (obj != null && !visited.contains(obj)) {
            boolean found = false;
            visited.add(obj);
            Class cls = obj.getClass();
            fields = new ArrayList<>();
            // Collects the class's fields, then each superclass's fields while the superclass name
            // starts with the prefix; the object's own class is always included even when it is
            // outside the prefix.
            do {
                fields.addAll(Arrays.asList(cls.getDeclaredFields()));
                cls = cls.getSuperclass();
            } while (cls.getName().startsWith(prefix));
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    Object fieldObject = field.get(obj);
                    if (fieldObject != null) {
                        if (fieldObject instanceof String) {
                            if (fieldObject.toString().startsWith("AdGroup+Creative+ID")) {
                                result[0] = obj;
                                found = true;
                            }
                        } else if (fieldObject.getClass().getName().startsWith(prefix)) {
                            // Recursion only enters objects whose class name starts with the
                            // prefix; Strings are tested but never descended into.
                            findCreativeOwner(fieldObject, visited, prefix, result);
                        }
                        // Only the frame that matched stops early; callers keep scanning their
                        // remaining fields, so a later match elsewhere replaces result[0].
                        if (found) {
                            return;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
