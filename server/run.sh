#!/usr/bin/env bash
# Starts or stops PostgreSQL and the Parse Server (index.js) on 127.0.0.1 for the ADpps jobs.
#   bash server/run.sh start   installs what is missing, starts both, seeds, waits until ready
#   bash server/run.sh stop
set -eu
cd "$(dirname "$0")"
PGPORT=${PGPORT:-5439}
PARSE_PORT=${PARSE_PORT:-1337}
export PARSE_PORT DATABASE_URI="postgres://postgres@127.0.0.1:$PGPORT/adpps"
PGDATA=$PWD/.pgdata
as_pg() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }

case "${1:-start}" in
start)
  if ! ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1; then
    apt-get update -qq && apt-get install -y -qq postgresql >/dev/null
  fi
  PGBIN=$(ls -d /usr/lib/postgresql/*/bin | tail -n 1)
  [ -d node_modules/parse-server ] || npm ci --no-audit --no-fund --loglevel=error
  if [ ! -s "$PGDATA/PG_VERSION" ]; then
    mkdir -p "$PGDATA"
    [ "$(id -u)" = 0 ] && chown postgres "$PGDATA"
    as_pg "$PGBIN/initdb" -D "$PGDATA" -A trust -E UTF8 --locale=C.UTF-8 >/dev/null
  fi
  as_pg "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1 ||
    as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -l "$PGDATA/server.log" -w -o "-c listen_addresses=127.0.0.1 -p $PGPORT -k $PGDATA" start >/dev/null
  psql -h 127.0.0.1 -p "$PGPORT" -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname = 'adpps'" | grep -q 1 ||
    psql -h 127.0.0.1 -p "$PGPORT" -U postgres -qc "CREATE DATABASE adpps"
  if [ -s server.pid ] && kill -0 "$(cat server.pid)" 2>/dev/null; then exit 0; fi
  nohup node index.js > server.log 2>&1 &
  echo $! > server.pid
  for _ in $(seq 60); do
    grep -q 'ready on' server.log && { tail -n 1 server.log; exit 0; }
    kill -0 "$(cat server.pid)" 2>/dev/null || break
    sleep 1
  done
  cat server.log
  exit 1
  ;;
stop)
  if [ -s server.pid ]; then kill "$(cat server.pid)" 2>/dev/null || true; rm -f server.pid; fi
  PGBIN=$(ls -d /usr/lib/postgresql/*/bin | tail -n 1)
  as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -m fast -w stop >/dev/null 2>&1 || true
  ;;
esac
