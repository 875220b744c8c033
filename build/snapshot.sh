#!/usr/bin/env bash
# Copies the last build's classes and libraries to target/check, which build/check.sh compiles
# against, so that checks keep working while a later build rewrites target/.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/check.new && mkdir -p target/check.new/deps
cp -r target/classes target/check.new/classes
cp target/deps/aar-classes.jar target/check.new/
cp target/deps/main/*.jar target/deps/all/android-all-15-robolectric-14663667-2.jar target/check.new/deps/
rm -rf target/check.old; [ -d target/check ] && mv target/check target/check.old
mv target/check.new target/check; rm -rf target/check.old
