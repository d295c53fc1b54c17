package com.mindorks.placeholderview.$;

public final class R {
  private R() {
  }

  public final static class id {
    public final static int dummy = 0x7f08007f;

    public final static int nameAgeTxt = 0x7f0800d7;

    public final static int onClick = 0x7f0800f5;

    public final static int profileImageView = 0x7f0800f5;

    private id() {
    }
  }

  public final static class layout {
    public final static int ProfileCard = 0x7f0b0066;

    private layout() {
    }
  }
}
