/*
 * Looks up models in a ModelStore by key and creates missing ones through the factory. get holds
 * this provider's lock across lookup, creation and storing, so two calls on the same provider
 * cannot both create a model for one key. The static accessors expose the three fields.
 */
package unnamed;

public final class ViewModelProviderImpl {
    public final ModelStore owner;
    public final androidx.lifecycle.z.c factory;
    public final ExtrasBundle defaults;
    public final MonitorLock lock;

    public ViewModelProviderImpl(ModelStore modelStore, androidx.lifecycle.z.c factory, ExtrasBundle extrasBundle) {
        this.owner = modelStore;
        this.factory = factory;
        this.defaults = extrasBundle;
        this.lock = new MonitorLock();
    }

    public static final ExtrasBundle defaultsOf(ViewModelProviderImpl viewModelProviderImpl) {
        return viewModelProviderImpl.defaults;
    }

    public static final androidx.lifecycle.z.c factoryOf(ViewModelProviderImpl viewModelProviderImpl) {
        return viewModelProviderImpl.factory;
    }

    public static final ModelStore ownerOf(ViewModelProviderImpl viewModelProviderImpl) {
        return viewModelProviderImpl.owner;
    }

    /**
     * When bit 2 of the mask is set, the key is derived from the class through ViewModelKeys; the
     * trailing object is unused.
     */
    public static BaseViewModel get$default(ViewModelProviderImpl viewModelProviderImpl, ClassRef classRef, String str, int i, Object obj) {
        if ((i & 2) != 0) {
            str = ViewModelKeys.INSTANCE.keyOf(classRef);
        }
        return viewModelProviderImpl.get(classRef, str);
    }

    public final BaseViewModel get(ClassRef classRef, String str) {
        synchronized (this.lock) {
            BaseViewModel baseViewModel = this.owner.get(str);
            // A stored model is reused only if it is an instance of the requested class; otherwise
            // a new one is created and overwrites it under the same key.
            if (classRef.isInstance(baseViewModel)) {
                // Only when the factory is also of type e is the reused model passed to it through
                // d before it is returned.
                if (this.factory instanceof androidx.lifecycle.z.e) {
                    androidx.lifecycle.z.e typedFactory = (androidx.lifecycle.z.e) this.factory;
                    typedFactory.d(baseViewModel);
                }
                return baseViewModel;
            }
            // Creation extras start from a copy built on the provider's defaults, with the key
            // added to them.
            MutableExtrasBundle mutableExtras = new MutableExtrasBundle(this.defaults);
            mutableExtras.set(androidx.lifecycle.z.c_3, str);
            BaseViewModel create = ViewModelCreator.create(this.factory, classRef, mutableExtras);
            this.owner.put(str, create);
            return create;
        }
    }
}
