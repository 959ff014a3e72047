#!/bin/sh
# Builds the configuration window, installs it into BIN_ROOT (read from the source), installs and
# starts the stand-ins from stubs/, runs the window and stops the stand-ins when it closes.
set -e
cd "$(dirname "$0")"
BIN_ROOT=$(sed -n 's/.*BIN_ROOT[[:space:]]*="\(.*\)";/\1/p' src/main/java/pa/slave/ui/ShutdownAgentParamSetting.java)
mvn -q -B -DskipTests package
mkdir -p "$BIN_ROOT/help" "$BIN_ROOT/ControlCenter"
cp target/Configuration.jar target/libParamset.so stubs/JudgeKVM "$BIN_ROOT/"
cp src/main/install/help/ShutdownAgentHelp.html "$BIN_ROOT/help/"
[ -f "$BIN_ROOT/configure.cfg" ] || cp src/main/install/configure.cfg "$BIN_ROOT/"
# the tests leave a plain, non-executable ControlCenter file there, whose mode cp would keep
rm -f "$BIN_ROOT/ControlCenter/ControlCenter"
cp stubs/ControlCenter stubs/ControlCenter.java "$BIN_ROOT/ControlCenter/"
[ -f "$BIN_ROOT/ControlCenter/status" ] || cp stubs/status "$BIN_ROOT/ControlCenter/"
"$BIN_ROOT/ControlCenter/ControlCenter" & agent=$!
java stubs/MasterAgents.java 1 127.0.0.2=alpha 127.0.0.3=beta & masters=$!
trap 'kill $agent $masters 2>/dev/null' EXIT
sleep 3
PARAMSET_SEARCH_ADDRESS=127.0.0.1 java -Djava.library.path="$BIN_ROOT" -jar "$BIN_ROOT/Configuration.jar"
