package app.di;

import app.lazy.LazyInstance;
import app.provider.InstanceProvider;

/**
 * The wrapped provider runs at most once per successful get, and its result is cached.
 * Double-checked locking depends on instance being volatile.
 */
public final class DoubleCheck implements InstanceProvider, LazyInstance {
	  public static final Object UNINITIALIZED = new Object();

	  public volatile InstanceProvider provider;
	  /**
	   * This is a sentinel rather than null, so a null result from the provider is cached too.
	   */
	  public volatile Object instance = UNINITIALIZED;

	  public DoubleCheck(InstanceProvider provider) {
	    this.provider = provider;
	  }

	  @Override
	  public final Object get() {
	    // Reading the volatile field once keeps the fast path to a single read.
	    Object result = instance;
	    if (result == UNINITIALIZED) {
	      synchronized (this) {
	        result = instance;
	        if (result == UNINITIALIZED) {
	          // If get throws, instance stays UNINITIALIZED and the provider is kept. The next
	          // call therefore retries.
	          result = provider.get();
	          Object current = instance;
	          // A recursive call through the provider may already have stored a different instance.
	          if (current != UNINITIALIZED && current != result) {
	            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
	                + current + " & " + result + ". This is likely due to a circular dependency.");
	          }
	          instance = result;
	          /*
	           * Null out the reference to the provider. We are never going to need it again, so we
	           * can make it eligible for GC.
	           */
	          provider = null;
	        }
	      }
	    }
	    return result;
	  }

	 
	  /**
	   * A provider that is already a DoubleCheck is returned unchanged. Anything else gets a
	   * caching wrapper.
	   */
	  public static InstanceProvider wrap(ScopedProvider provider) {
	    return (Object) provider instanceof DoubleCheck ? provider : new DoubleCheck(provider);
	  }
}
