#!/usr/bin/env bash
# Starts the program: builds, starts the school server stand-in (stubs/server) on this machine, and runs
# the app under the device host (stubs/host): it prints the screen as text and reads commands from stdin
# (click ID [N] | long ID [N] | type ID TEXT | enter ID | item LISTID N | longitem LISTID N | scroll LISTID N | pull ID down|up |
# js NAME.METHOD [ARG]... | pick FILE | back | screen | quit), starting on the first page. The server stops when the host ends.
# Usage: ./start.sh [--data FILE]... [--port PORT] [-Devmenia.bluetooth=on -Devmenia.beacons=uuid:major:minor,... -Devmenia.pictures=FILE,...]      (BUILD_DIR=DIR to build elsewhere than ./target)
set -e
cd "$(dirname "$0")"
root=$PWD
build=${BUILD_DIR:-$root/target}
port=8891
data=()
props=()
while [ $# -gt 0 ]; do
  case $1 in
    --data) data+=(--data "$(realpath "$2")"); shift 2 ;;
    --port) port=$2; shift 2 ;;
    -D*) props+=("$1"); shift ;;
    *) echo "usage: $0 [--data FILE] [--port PORT] [-Dname=value]" >&2; exit 2 ;;
  esac
done

mkdir -p "$build"
log="$build/start-build.log"
{ mvn -q -B test-compile -Dbuild.dir="$build" &&
  mvn -q -B dependency:build-classpath -Dbuild.dir="$build" -Dmdep.outputFile="$build/start.classpath"; } >"$log" 2>&1 ||
  { grep -E 'ERROR|error' "$log" >&2; echo "the build failed; see $log" >&2; exit 1; }
cp="$build/test-classes:$build/classes:$(tr ':' '\n' < "$build/start.classpath" | grep -v '\.aar$' | paste -sd:)"

flags=(--add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false)
[ -f "$root/src/test/resources/hosts" ] && flags+=(-Djdk.net.hosts.file="$root/src/test/resources/hosts")

if (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; then
  echo "port $port is already in use; give another with --port" >&2; exit 1
fi
java "${flags[@]}" -cp "$cp" schoolserver.SchoolServer --port "$port" "${data[@]}" </dev/null >&2 &
server=$!
status=1
trap 'kill $server 2>/dev/null; wait $server 2>/dev/null || true; exit $status' EXIT
for i in $(seq 300); do
  (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && break
  kill -0 $server 2>/dev/null || { echo "the server stand-in did not start" >&2; exit 1; }
  sleep 0.1
done

status=0
java "${flags[@]}" -cp "$cp" "${props[@]}" host.DeviceHost --server "http://localhost:$port/magus" || status=$?
