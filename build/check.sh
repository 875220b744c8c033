#!/usr/bin/env bash
# Compiles the given .kt/.java files against the libraries, the generated R and bindings and
# target/classes (what the last build compiled), into a scratch folder, and prints the errors.
# For a quick look at files outside the build; the build itself is build/build.sh.
set -uo pipefail
cd "$(dirname "$0")/.."
M=~/.m2/repository; K=2.2.0
KC=$(ls $M/org/jetbrains/kotlin/kotlin-compiler-embeddable/$K/*.jar $M/org/jetbrains/kotlin/kotlin-stdlib/$K/kotlin-stdlib-$K.jar \
  $M/org/jetbrains/kotlin/kotlin-script-runtime/$K/*.jar $M/org/jetbrains/kotlin/kotlin-reflect/1.6.10/*.jar \
  $M/org/jetbrains/kotlin/kotlin-daemon-embeddable/$K/*.jar $M/org/jetbrains/intellij/deps/trove4j/*/*.jar \
  $M/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/*.jar $M/org/jetbrains/annotations/13.0/*.jar 2>/dev/null | tr '\n' :)
# target/check (build/snapshot.sh's copy of the last build) keeps checks working while a build
# rewrites target/; at most four checks run at once.
D=target/deps/main; F=target/deps/all; C=target; A=target/deps
[ -d target/check ] && D=target/check/deps && F=target/check/deps && C=target/check && A=target/check
CP=$(ls $D/*.jar | grep -v android-all | tr '\n' :)$F/android-all-15-robolectric-14663667-2.jar:$A/aar-classes.jar:$C/classes
for i in 1 2 3 4; do exec 9>/tmp/check-$i.lock; flock -n 9 && break; [ $i = 4 ] && flock 9; done
OUT=$(mktemp -d)
java -Xmx3g -Xss8m -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -Xnullability-annotations=@android.annotation:warn -no-stdlib -no-reflect -jvm-target 17 -module-name mojito -Xfriend-paths=$C/classes \
  -Xplugin=$M/org/jetbrains/kotlin/kotlin-parcelize-compiler/$K/kotlin-parcelize-compiler-$K.jar \
  -cp "$CP" -d "$OUT" "$@" 2>&1 | grep -v '^warning'
JAVA=$(printf '%s\n' "$@" | grep '\.java$')
if [ -n "$JAVA" ]; then javac -nowarn -Xmaxerrs 10000 -proc:none -cp "$OUT:$CP" -d "$OUT" $JAVA 2>&1 | grep -v '^Note:'; fi
rm -rf "$OUT"
