// The Parse Server that ADpps reads, on PostgreSQL, with the ad pages the config names. Seeds one
// object per app of seed.json when its package has none. Started by run.sh.
const path = require('path');
const fs = require('fs');
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const port = Number(process.env.PARSE_PORT || 1337);
const host = `http://127.0.0.1:${port}`;
const appId = 'adpps';
const masterKey = process.env.PARSE_MASTER_KEY || 'adpps-master';
const className = 'v3_7_9Apps';

async function seed() {
  const base = `${host}/parse`;
  const headers = { 'X-Parse-Application-Id': appId, 'X-Parse-Master-Key': masterKey, 'Content-Type': 'application/json' };
  for (const app of JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'))) {
    const where = encodeURIComponent(JSON.stringify({ package_app: app.package_app }));
    const found = await (await fetch(`${base}/classes/${className}?where=${where}`, { headers })).json();
    if (found.results && found.results.length) continue;
    const object = { ...app.object, package_app: app.package_app };
    if (app.file !== undefined) {
      const text = (typeof app.file === 'string' ? app.file : JSON.stringify(app.file)).replaceAll('{{host}}', host);
      const file = await (await fetch(`${base}/files/apps.json`, { method: 'POST', headers, body: text })).json();
      object.nadpps_file = { __type: 'File', name: file.name };
    }
    if (object.url) object.url = object.url.replaceAll('{{host}}', host);
    const saved = await fetch(`${base}/classes/${className}`, { method: 'POST', headers, body: JSON.stringify(object) });
    if (!saved.ok) throw new Error(`seeding ${app.package_app}: ${await saved.text()}`);
  }
}

(async () => {
  const server = new ParseServer({
    databaseURI: process.env.DATABASE_URI || 'postgres://postgres@127.0.0.1:5439/adpps',
    appId,
    masterKey,
    clientKey: 'adpps-client',
    serverURL: `${host}/parse`,
    filesAdapter: new FSFilesAdapter(),
  });
  await server.start();
  const app = express();
  app.use('/parse', server.app);
  app.use('/ads', express.static(path.join(__dirname, 'ads')));
  app.listen(port, '127.0.0.1', async () => {
    await seed();
    console.log(`ADpps Parse Server ready on ${host}/parse`);
  });
})().catch((e) => {
  console.error(e);
  process.exit(1);
});
