package co.ab180.airbridge;

/**
 * The library's resources, numbered as the app pins them in res/values/public.xml.
 */
public final class R {
  public static final class array {
    public static int co_ab180_airbridge_custom_domains = 2130903040;

    private array() {}
  }

  private R() {}
}
