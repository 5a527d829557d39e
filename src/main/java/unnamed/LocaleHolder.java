/*
 * Caches the system default locale list as a LocaleItemList and rebuilds it only when
 * LocaleList.getDefault returns a different object.
 */
package unnamed;

import android.os.LocaleList;

import java.util.ArrayList;

public final class LocaleHolder implements LocaleProvider {
    public final Lock2 lock = new Lock2();
    public LocaleItemList cachedLocales;
    public LocaleList lastLocales;

    @Override // unnamed.LocaleProvider
    public LocaleItemList getLocales() {
        LocaleList defaultLocaleList = LocaleList.getDefault();
        synchronized (this.lock) {
            LocaleItemList cached = this.cachedLocales;
            // Identity, not equals, decides a cache hit, so an equal but newly created LocaleList
            // still causes a rebuild. Both fields are read and written under the lock, so they
            // stay paired.
            if (cached != null && defaultLocaleList == this.lastLocales) {
                return cached;
            }
            int size = defaultLocaleList.size();
            ArrayList arrayList = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                arrayList.add(new LocaleItem(defaultLocaleList.get(i)));
            }
            LocaleItemList created = new LocaleItemList(arrayList);
            this.lastLocales = defaultLocaleList;
            this.cachedLocales = created;
            return created;
        }
    }
}
