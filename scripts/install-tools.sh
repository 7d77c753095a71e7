#!/bin/sh
# Installs Debian's aapt, the framework resource apk it links against, and unzip (once, as root).
set -e
need=""
command -v aapt >/dev/null 2>&1 || need="$need aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || need="$need android-framework-res"
command -v unzip >/dev/null 2>&1 || need="$need unzip"
if [ -n "$need" ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q
  apt-get install -y -q --no-install-recommends $need
fi
aapt version
