/*
 * Holds the integer identifiers of the app's XML resources: twelve constants with type byte 0x13
 * and entry indices 0 to 11, numbered contiguously in sorted name order, for example
 * standalone_badge_offset at entry 8.
 */
package com.pelvelor.sex.zepicsel;

public final class R$xml {
  public static final int file_paths = 0x7f130000;

  public static final int jz_network_security_config = 0x7f130001;

  public static final int media_picker_file_paths = 0x7f130002;

  public static final int network_security_config = 0x7f130003;

  public static final int standalone_badge = 0x7f130004;

  public static final int standalone_badge_gravity_bottom_end = 0x7f130005;

  public static final int standalone_badge_gravity_bottom_start = 0x7f130006;

  public static final int standalone_badge_gravity_top_start = 0x7f130007;

  public static final int standalone_badge_offset = 0x7f130008;

  public static final int ykfsdk_file_paths = 0x7f130009;

  public static final int ykfsdk_mimetypes = 0x7f13000a;

  public static final int ykfsdk_network_security_config = 0x7f13000b;

  /**
   * The private constructor stops instantiation from outside the class.
   */
  private R$xml() {}
}
