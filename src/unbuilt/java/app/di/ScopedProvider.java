package app.di;

import app.provider.InstanceProvider;

/** Marker for providers that {@link DoubleCheck#wrap} accepts. */
public interface ScopedProvider extends InstanceProvider {}
