/*
 * Builds a NetworkClient from an OkHttpClient, a Gson instance and a DeviceInfoProvider. The
 * factory keeps one provider for each of the three, and get resolves them and hands the values to
 * newInstance. Each call therefore makes a new NetworkClient, while whether the HTTP client or
 * Gson is shared depends on their providers.
 */
package app.session.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import app.deviceinfo.DeviceInfoProvider;

import inject.Provider;

@SuppressWarnings("rawtypes")
public final class NetworkClientFactory implements Provider {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  public NetworkClientFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider, Provider<DeviceInfoProvider> deviceInfoProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public NetworkClient get() {
    // Resolution order is OkHttpClient, then Gson, then device info.
    return newInstance(okHttpClientProvider.get(), gsonProvider.get(), deviceInfoProvider.get());
  }

  public static NetworkClientFactory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider, Provider<DeviceInfoProvider> deviceInfoProvider) {
    return new NetworkClientFactory(okHttpClientProvider, gsonProvider, deviceInfoProvider);
  }

  public static NetworkClient newInstance(OkHttpClient okHttpClient, Gson gson,
      DeviceInfoProvider deviceInfo) {
    return new NetworkClient(okHttpClient, gson, deviceInfo);
  }
}
