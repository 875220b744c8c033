#!/usr/bin/env bash
# Builds the app and runs Maven: fetches the libraries, unpacks the AARs, makes R and the view
# bindings (build/prepare.py), lays the sources that compile under target/src, then runs
# `mvn` with the given goals (default: test). ALL=1 lays every source file, for the full error list.
set -euo pipefail
cd "$(dirname "$0")/.."
export MAVEN_OPTS="${MAVEN_OPTS:--Xmx16g -Xss8m}"
rm -rf target/deps/main target/deps/all target/deps/jetifier
mvn -q -B -Dfetch dependency:copy-dependencies -DincludeScope=runtime -DoutputDirectory=target/deps/main
mvn -q -B -Dfetch dependency:copy-dependencies -DincludeScope=test -DoutputDirectory=target/deps/all
mvn -q -B -Dfetch -Djetifier dependency:copy-dependencies -DincludeScope=provided -DexcludeArtifactIds=android-all \
  -DoutputDirectory=target/deps/jetifier
python3 build/prepare.py
if [ $# -eq 0 ]; then set -- test; fi
if [ "${ALL:-0}" != 1 ]; then
  exec mvn -B "$@"
fi
# ALL=1: Kotlin's errors of every file, then javac's of every Java file (which Maven doesn't reach
# once Kotlin fails), against the libraries and the classes of the last build.
status=0
mvn -B "$@" || status=$?
find src/main/java stubs target/generated-sources -path stubs/robolectric -prune -o -name '*.java' -print > target/java-files.txt 2>/dev/null || true
javac -nowarn -proc:none -Xmaxerrs 100000 -encoding UTF-8 -d target/all-java \
  -cp "$(ls target/deps/main/*.jar | tr '\n' :)target/deps/all/android-all-15-robolectric-14663667-2.jar:target/deps/aar-classes.jar:target/classes" \
  @target/java-files.txt || status=$?
exit $status
