#!/usr/bin/env python3
"""Rewrites build/skip.txt: the files that don't compile, with all that depend on them.

With --from-all it starts from every file with an error in a full build (ALL=1), else from the
current list less the files named on the command line. Then it builds, adds each file with an
error to the list and builds again, until the build compiles.
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SKIP = os.path.join(ROOT, 'build/skip.txt')
JAVAC = re.compile(r'^(src/main/java|stubs)/\S+\.java:\d+: error:')
ERROR = re.compile(r'^\[ERROR\] (?:file://)?%s/target/src/([^:\[]+\.(?:kt|java))[:\[]' % re.escape(ROOT))


def build(all_files=False):
    env = dict(os.environ, ALL='1' if all_files else '0')
    run = subprocess.run(['bash', 'build/build.sh', 'compile', '-q'], cwd=ROOT, env=env,
                         stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True, errors='replace')
    failed = {m.group(1) for m in map(ERROR.match, run.stdout.splitlines()) if m}
    if all_files:  # the full error list, for a reader; javac's failures count too
        failed |= {l.split('/', 1)[1].split(':')[0] if l.startswith('stubs/') else l.split('/', 3)[3].split(':')[0]
                   for l in run.stdout.splitlines() if JAVAC.match(l)}
        with open(os.path.join(ROOT, 'target/errors-all.txt'), 'w') as f:
            f.writelines(l.replace('[ERROR] ', '').replace('file://', '').replace('%s/target/src/' % ROOT, 'src/main/java/') + '\n'
                         for l in dict.fromkeys(run.stdout.splitlines()) if ERROR.match(l) or JAVAC.match(l))
    if run.returncode != 0 and not failed:
        sys.exit(run.stdout[-5000:])
    return failed


def write(skip):
    with open(SKIP, 'w') as f:
        f.write('# Files the build skips because they, or files they use, do not compile yet (build/update-skip.py).\n')
        f.writelines(p + '\n' for p in sorted(skip))


if __name__ == '__main__':
    args = sys.argv[1:]
    if args[:1] == ['--from-all']:
        skip = build(all_files=True)
    else:
        skip = {l.strip() for l in open(SKIP) if l.strip() and not l.startswith('#')} if os.path.exists(SKIP) else set()
        skip -= {os.path.relpath(os.path.abspath(a), os.path.join(ROOT, 'src/main/java')) for a in args}
    while True:
        write(skip)
        failed = build()
        print('%d files skipped, %d more fail' % (len(skip), len(failed)), *sorted(failed)[:5], flush=True)
        if not failed:
            break
        skip |= failed
